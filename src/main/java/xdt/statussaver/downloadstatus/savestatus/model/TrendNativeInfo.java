/*
 * Extends Result with one UnifiedNativeAd so the ad can be passed wherever a Result is expected.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TrendNativeInfo extends Result {

    private UnifiedNativeAd nativeAd;

    /**
     * Does nothing when no ad has been set.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }
}
