/*
 * Logs at info and debug level; String.valueOf turns a null message into the text "null".
 */
package app.share;

import android.util.Log;

/**
 * The app's log helper.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
