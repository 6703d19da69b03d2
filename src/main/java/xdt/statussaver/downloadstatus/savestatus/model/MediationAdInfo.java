package xdt.statussaver.downloadstatus.savestatus.model;

import org.litepal.crud.LitePalSupport;

/**
 * One mediation ad unit id from Remote Config.
 */
public class MediationAdInfo extends LitePalSupport {

    /**
     * Stored as a LitePal column. It is null until set.
     */
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
