/*
 * Loads one page of up to 24 finished downloads, newest completion first, and drops entries whose
 * file no longer exists.
 */
package app.share;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

public class DownloadQuery {
    public static List<DownloadInfo> queryDownloads(int offset, int type) {
        List<DownloadInfo> downloadInfos;
        // Type 777 selects finished downloads of every file type; any other value filters on
        // fileType.
        if (type == 777) {
            downloadInfos = LitePal.where("downloadStatus =? ", "over")
                    .order("completeTime desc").offset(offset).limit(24).find(DownloadInfo.class);
        } else {
            downloadInfos = LitePal.where("fileType = ? and downloadStatus =? ", String.valueOf(type), "over")
                    .order("completeTime desc").offset(offset).limit(24).find(DownloadInfo.class);
        }

        // The nested loops skip null entries and entries whose source is "guide", returning them
        // without a file check. Any other entry whose file is missing from the status folder is
        // removed from the list and deleted from the database, so a page can hold fewer than 24
        // items.
        Iterator<DownloadInfo> after = downloadInfos.iterator();
        while (true) {
            DownloadInfo downloadInfo;
            do {
                do {
                    if (!after.hasNext()) {
                        return downloadInfos;
                    }

                    downloadInfo = after.next();

                } while (downloadInfo == null);
            }
            while ("guide".equals(downloadInfo.getSource()));


            File file = new File(StorageManager.getInstance().getFilesStatusDir(), downloadInfo.getFileName());
            if (!file.exists()) {
                after.remove();
                downloadInfo.delete();
            } else {
                // Only changes the object in memory; nothing saves it here.
                downloadInfo.setDownloadStatus("over");
            }

        }

    }
}
