/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (see MobileAds for why).
 * Own code written from the app's call new AdRequest.Builder().build(); it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
