/*
 * Stand-in for SafeDK's com.safedk.android.internal.DexBridge (instrumentation injected into the
 * app's build; not served by any registry). Own code written from the app's one call, made at the
 * start of MApp.onCreate: the hook wraps no call of its own, so it does nothing.
 */
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
