/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (see MobileAds for why).
 * What a failed load reports; the stand-in ad service always reports no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
