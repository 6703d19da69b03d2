/*
 * Keeps a capped history of videos as HistoryInfo rows in LitePal, with the URL serving as each
 * row's identity. Callers build an unsaved row with fromDownloadInfo or fromResult and pass it to
 * saveHistory, which trims old rows and inserts only URLs not already stored. existsInHistory and
 * hasHistory test whether a URL is stored, one for each model. loadHistory pages rows back as
 * Result objects, newest time first.
 */
package app.share;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.HistoryInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class HistoryManager {
    
    /**
     * Trims before inserting. With 85 rows, indexes 80 to 84 (the five oldest) are deleted, then a
     * new URL makes 81. The time is stamped only on insert, so a repeated URL keeps its old
     * position.
     */
    public static void saveHistory(HistoryInfo info) {
        List<HistoryInfo> historyInfos = LitePal.order("time desc").find(HistoryInfo.class);
        if (null != historyInfos){
            if (historyInfos.size() > 80){
                for (int i = 80; i< historyInfos.size(); i++){
                    historyInfos.get(i).delete();
                }
            }
        }
        // A URL already stored is neither saved again nor given a new time.
        if (!existsInHistory(info)) {
            info.setTime(System.currentTimeMillis());
            info.save();
        }
    }

    /**
     * Size is not copied, unlike fromResult, and status comes from the download status; the row is
     * returned unsaved.
     */
    public static HistoryInfo fromDownloadInfo(DownloadInfo info) {
        HistoryInfo historyInfo = new HistoryInfo();
        historyInfo.setTag(info.getTag());
        historyInfo.setVideoName(info.getFileName());
        historyInfo.setThumb(info.getThumb());
        historyInfo.setUrl(info.getUrl());
        historyInfo.setSource(info.getSource());
        historyInfo.setStatus(info.getDownloadStatus());
        historyInfo.setType(info.getType());
        return historyInfo;
    }

    public static boolean existsInHistory(HistoryInfo info) {
        List<HistoryInfo> infos = LitePal.where("url = ?", info.getUrl()).find(HistoryInfo.class);
        return infos != null && infos.size() > 0;
    }

    public static boolean hasHistory(Result info) {
        List<HistoryInfo> infos = LitePal.where("url = ?", info.getUrl()).find(HistoryInfo.class);
        return infos != null && infos.size() > 0;
    }

    public static HistoryInfo fromResult(Result info) {
        HistoryInfo historyInfo = new HistoryInfo();
        historyInfo.setTag(info.getTag());
        historyInfo.setVideoName(info.getVideoName());
        historyInfo.setThumb(info.getThumb());
        historyInfo.setUrl(info.getUrl());
        historyInfo.setSize(info.getSize());
        historyInfo.setSource(info.getSource());
        historyInfo.setStatus(info.getStatus());
        historyInfo.setType(info.getType());
        return historyInfo;
    }


    /**
     * Reads 20 rows from offset, newest first, and drops repeats of a URL within that page only,
     * so a page may hold fewer than 20. The offset counts rows, so the next page starts at offset
     * + 20 whatever size came back.
     */
    public static List<Result> loadHistory(int offset) {
        List<HistoryInfo> infos = LitePal.order("time desc").offset(offset).limit(20).find(HistoryInfo.class);
        List<Result> history = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (HistoryInfo info : infos) {
            if (!urls.contains(info.getUrl())) {
                urls.add(info.getUrl());
                Result result = new Result();
                result.setTag(info.getTag());
                result.setVideoName(info.getVideoName());
                // Thumb and size fall back to "" when FileUtils.isEmpty reports them empty.
                result.setThumb(FileUtils.isEmpty(info.getThumb()) ? "" : info.getThumb());
                result.setUrl(info.getUrl());
                result.setSize(FileUtils.isEmpty(info.getSize()) ? "" : info.getSize());
                result.setSource(info.getSource());
                result.setStatus(info.getStatus());
                result.setType(info.getType());
                history.add(result);
            }
        }
        return history;
    }
    
}
