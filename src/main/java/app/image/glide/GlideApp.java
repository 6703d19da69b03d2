/*
 * Gives static entry points: get returns the Glide instance for a context, and with returns the
 * AppRequestManager that each ImageLoader chain starts from.
 */
package app.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideApp {
    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        // The cast throws ClassCastException unless Glide.with returns an AppRequestManager.
        return (AppRequestManager) Glide.with(context);
    }
}
