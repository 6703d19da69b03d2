package xdt.statussaver.downloadstatus.savestatus.model;

/**
 * EventBus payload: 888 when the trends list can scroll up (show "to top"), 999 when it is at the top.
 */
public class TopEvent {

    /**
     * This is 0 until setType is called, which matches neither 888 nor 999.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
