/*
 * Stand-in for SafeDK's com.safedk.android.utils.Logger (instrumentation injected into the app's
 * build; not served by any registry). Own code written from the app's calls: logs through
 * android.util.Log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
