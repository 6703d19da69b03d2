/*
 * Immutable event holding one play flag, fixed at construction with no setter.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class VideoStatusEvent {
    private boolean isPlay;

    public VideoStatusEvent(boolean isPlay) {
        this.isPlay=isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
