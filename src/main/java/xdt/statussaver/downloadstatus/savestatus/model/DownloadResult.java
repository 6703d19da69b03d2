package xdt.statussaver.downloadstatus.savestatus.model;

/**
 * EventBus payload: the message to toast about a download or save.
 */
public class DownloadResult {

    /**
     * Null until setResult is called.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
