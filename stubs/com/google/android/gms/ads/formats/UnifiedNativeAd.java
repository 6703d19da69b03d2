/*
 * Stand-in for Google Mobile Ads' formats.UnifiedNativeAd (removed from the served SDK versions
 * that have FullScreenContentCallback; see MobileAds). The app only holds one and destroys it;
 * the stand-in ad service never loads one.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();
}
