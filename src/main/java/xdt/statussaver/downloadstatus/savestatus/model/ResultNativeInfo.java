/*
 * Result subtype that also holds a Google Mobile Ads native ad; equality still comes from Result's
 * url.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class ResultNativeInfo extends Result {

    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
