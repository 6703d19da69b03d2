/*
 * Event carrying one boolean flag, set at construction and read back through isResult.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class LoadImageListErrorEvent {

    private boolean isResult;

    public LoadImageListErrorEvent(boolean isResult) {
        this.isResult = isResult;
    }

    public boolean isResult() {
        return isResult;
    }
}
