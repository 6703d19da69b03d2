package xdt.statussaver.downloadstatus.savestatus.model;

/**
 * EventBus payload: number of items in the Hottest list.
 */
public class HottestNumEvent {

    private int num;

    /**
     * The count is fixed at construction, since there is no setter.
     */
    public HottestNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
