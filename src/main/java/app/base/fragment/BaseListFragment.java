/*
 * Gives list fragments a count of downloads not yet saved: entries whose file name matches no
 * StatusInfo record in the LitePal database, with guide entries left out.
 */
package app.base.fragment;

import java.util.List;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.StatusInfo;

public abstract class BaseListFragment<T> extends BaseLayoutFragment {

    public int countUnsavedDownloads(List<DownloadInfo> downloadInfos) {
        final int downloadCount = downloadInfos.size();
        // An empty list returns 0 without querying the database.
        if (downloadCount == 0) {
            return 0;
        } else {
            String sortOrder = "\"type desc\"";
            List<StatusInfo> statusInfoList = LitePal.order(sortOrder).find(StatusInfo.class);
            int newDownloads = 0;
            for (DownloadInfo info : downloadInfos) {
                if (info.getType() == DownloadInfo.TYPE_GUIDE)
                    continue; // guide entries are not counted
                boolean unsaved = true;
                // Each download scans every record, so cost grows with downloads times records;
                // e.g. three downloads, one a guide and one matching a record, give 1.
                for (StatusInfo statusInfo : statusInfoList) {
                    String statusFileName = statusInfo.getFileName();
                    String downloadFileName = info.getFileName();
                    if (statusFileName.equals(downloadFileName)) {
                        unsaved = false;
                        break;
                    }
                }
                if (unsaved) {
                    newDownloads++;
                }
            }
            return newDownloads;
        }
    }
}
