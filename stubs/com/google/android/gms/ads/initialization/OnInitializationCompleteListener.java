/*
 * Stand-in for Google Mobile Ads' initialization listener (see MobileAds in this folder for why).
 * Own code written from the app's call MobileAds.initialize(context, status -> { }).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
