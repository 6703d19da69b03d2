/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (see MobileAds for why).
 * The app only declares a field of this type and never builds one, so it has no members.
 */
package com.google.android.gms.ads;

public class AdLoader {
}
