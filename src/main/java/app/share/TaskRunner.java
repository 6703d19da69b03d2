/*
 * Holds one shared jdeferred manager for background promises and one main-looper handler for
 * posting work to the UI thread, plus dp conversion and a blocking sleep.
 */
package app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import org.jdeferred.android.AndroidDeferredManager;

public class TaskRunner {
    public static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }

    /**
     * 将dps转化为px
     */
    public static int dpToPx(Context context, int dps) {
        // Truncates rather than rounds: 10 dp at density 2.625 is 26.25, giving 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
    }

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runDelayed(long delayMillis, Runnable runnable) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early and is printed, not rethrown.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
