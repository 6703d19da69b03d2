/*
 * Pairs a Result with an int type code; the constructor sets both, and the setters let either be
 * replaced later.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class VideoActionEvent {
    private Result result;
    private int type;

    /**
     * Any int is accepted as type and result may be null; nothing is checked.
     */
    public VideoActionEvent(Result result, int type) {
        this.type=type;
        this.result=result;
    }

    public Result getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
