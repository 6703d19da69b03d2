package app.status;

import java.util.Comparator;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

/**
 * Use it where a Comparator is required but no reordering is wanted.
 */
public class KeepOrderComparator implements Comparator<DownloadInfo> {

    // treats all entries as equal, so a stable sort keeps their order
    @Override
    public int compare(DownloadInfo first, DownloadInfo second) {
        // Neither argument is read, so nulls are accepted. A TreeSet would keep only one entry.
        return 0;
    }
}
