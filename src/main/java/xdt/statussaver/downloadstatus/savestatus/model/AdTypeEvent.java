/*
 * Event carrying one int status, expected to be AD_SHOW_FAIL, AD_SHOW_SUCCESS or AD_SHOW_WAIT; the
 * constructor accepts any int unchecked.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class AdTypeEvent {

    public static final int AD_SHOW_SUCCESS = 1;
    public static final int AD_SHOW_FAIL = 0;
    public static final int AD_SHOW_WAIT = 2;

    private final int status;

    public AdTypeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
