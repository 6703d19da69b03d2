/*
 * Event wrapping one deleted DownloadInfo, readable through the public field or through getInfo.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class DeleteEvent {
    public DownloadInfo info;

    public DeleteEvent(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getInfo() {
        return info;
    }
}
