/*
 * DownloadInfo subclass that carries a native ad, so the ad can sit in the same list as downloads.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DownloadNativeInfo extends DownloadInfo {

    public DownloadNativeInfo() {

    }

    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Releases the ad's resources if one was set; otherwise it does nothing.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
