/*
 * Carries a Result with a playback state string and an int type. The constants give two type
 * values and five state names, but the setters accept any value.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class VideoPlayEvent {
    public static final int TRENDS=99;
    public static final int VIDEOPAGER=88;

    /**
     * The state names are Strings, so compare playState with equals rather than ==; playState is
     * null until set.
     */
    public static final String STATE_PAUSE="onStatePause";
    public static final String STATE_PLAYING="onStatePlaying";

    public static final String STATE_PREPARING="onStatePreparing";
    public static final String STATE_COMPLETE="onStateAutoComplete";

    public static final String STATE_ERROR="onStateError";

    private Result result;

    private String playState;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlayState() {
        return playState;
    }

    public Result getResult() {
        return result;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
