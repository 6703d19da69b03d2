/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (no served version of the
 * SDK has both formats.UnifiedNativeAd and FullScreenContentCallback, which the app uses).
 * Own code written from the app's calls. A plain ad service that never fills: initialize() reports
 * completion on the main thread, with no ad networks ready.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }
}
