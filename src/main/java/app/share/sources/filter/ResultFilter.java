/*
 * Single shared filter that keeps only results with a non-empty URL that is not a YouTube link, a
 * name that does not mention YouTube, and no entry in HistoryManager's history. It returns a new
 * list and leaves the input unchanged.
 */
package app.share.sources.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.share.HistoryManager;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class ResultFilter implements Filter<Result> {

    /**
     * The nested holder class is loaded on the first getInstance call, which is when the instance
     * is created.
     */
    public static class Holder {
        public static ResultFilter instance = new ResultFilter();

        public static ResultFilter get() {
            return instance;
        }
    }

    public static ResultFilter getInstance() {
        return Holder.get();
    }

    public final boolean isInHistory(Result result) {
        return HistoryManager.hasHistory(result);
    }

    @Override
    public List<Result> filter(List<Result> list) {
        ArrayList<Result> arrayList = new ArrayList<>();
        // Null or empty input gives a new empty list.
        if (list != null && list.size() > 0) {
            for (Result result : list) {
                // The checks stop at the first failure, so getVideoName is read only for
                // non-YouTube URLs and must be non-null there. The name test ignores case; the URL
                // tests do not.
                if (!TextUtils.isEmpty(result.getUrl()) && !result.getUrl().contains("www.youtube.com") && !result.getUrl().contains("youtu.be") && !result.getVideoName().toLowerCase().contains("youtube") && !isInHistory(result)) {
                    arrayList.add(result);
                }
            }
        }
        return arrayList;
    }
}
