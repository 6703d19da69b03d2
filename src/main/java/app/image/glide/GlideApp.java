package app.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import d.b.a.c_2;

public final class GlideApp {
    @NonNull
    public static c_2 getRequestManager(@NonNull Context context) {
        return c_2.c(context);
    }

    @NonNull
    public static AppRequestManager getGlideRequests(@NonNull Context context) {
        // The cast throws ClassCastException unless c_2.t returns an AppRequestManager.
        return (AppRequestManager) c_2.t(context);
    }
}
