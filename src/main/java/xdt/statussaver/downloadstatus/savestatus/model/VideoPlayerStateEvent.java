/*
 * Immutable event pairing an int type with a url string; LONG_WATCH is one type value, but the
 * constructor checks neither argument.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public final class VideoPlayerStateEvent {
    public static final int LONG_WATCH = 8;

    private final int type;
    private final String url;

    public VideoPlayerStateEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }
}
