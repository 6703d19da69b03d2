/*
 * Event holding a single DownloadInfo, set only by its constructor and read through
 * getDownloadInfo.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class StatusSaveEvent {
    private DownloadInfo downloadInfo;

    public StatusSaveEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
