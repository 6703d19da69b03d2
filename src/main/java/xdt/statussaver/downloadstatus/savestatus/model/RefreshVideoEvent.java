/*
 * Event wrapping a DownloadInfo plus an isQuotes flag.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import app.share.Analytics;

public class RefreshVideoEvent {
    private DownloadInfo downloadInfo;
    private boolean isQuotes;

    /**
     * This constructor also reports an analytics event each time it runs and leaves isQuotes
     * false; the two-argument one reports nothing.
     */
    public RefreshVideoEvent(DownloadInfo downloadInfo) {
        this.downloadInfo=downloadInfo;
        Analytics.reportEvent("STATUS_SAVE","ohgrjr");
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public boolean isQuotes() {
        return isQuotes;
    }

    public RefreshVideoEvent(DownloadInfo downloadInfo, boolean isQuotes) {
        this.downloadInfo = downloadInfo;
        this.isQuotes = isQuotes;
    }
}
