/*
 * Event carrying a list of Result items and an int purpose, such as DOWNLOADFRAGMENT or STATUS.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.ArrayList;
import java.util.List;

public class RecommendEvent {
    public final static int DOWNLOADFRAGMENT=0;
    public final static int STATUS=1;


    private final int purpose;
    private List<Result> list=new ArrayList<>();

    public RecommendEvent(List<Result> list,int purpose) {
        // Copies the given items into this event's own list, so later changes to the caller's list
        // don't show here; a null list throws.
        this.list.addAll(list);
        this.purpose = purpose;
    }

    public List<Result> getList() {
        return list;
    }

    public int getPurpose() {
        return purpose;
    }

    public void setList(List<Result> list) {
        this.list = list;
    }
}
