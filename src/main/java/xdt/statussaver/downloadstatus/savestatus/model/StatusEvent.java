/*
 * Event carrying a tag, a list of Result items and two loading flags.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class StatusEvent {
    private String tag;
    private List<Result> list;

    /**
     * isHaveMore starts true, so an event that never calls setHaveMore reports more items;
     * loadingFinsh starts false, and list and tag start null.
     */
    private boolean isHaveMore=true;
    private boolean loadingFinsh;

    public List<Result> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public boolean isHaveMore() {
        return isHaveMore;
    }

    public boolean isLoadingFinsh() {
        return loadingFinsh;
    }

    public void setHaveMore(boolean haveMore) {
        isHaveMore = haveMore;
    }

    public void setList(List<Result> list) {
        this.list = list;
    }

    public void setLoadingFinsh(boolean loadingFinsh) {
        this.loadingFinsh = loadingFinsh;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
