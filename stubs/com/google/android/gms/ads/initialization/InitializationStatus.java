/*
 * Stand-in for Google Mobile Ads' InitializationStatus (see MobileAds in this folder for why).
 * The app reads nothing from it; the stand-in ad service has no ad networks to report.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
