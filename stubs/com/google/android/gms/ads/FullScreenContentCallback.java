/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (see MobileAds for why). The app
 * subclasses it; the stand-in ad service never shows an ad, so it never calls these.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
