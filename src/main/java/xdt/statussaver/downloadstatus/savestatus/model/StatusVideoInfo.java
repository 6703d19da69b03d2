package xdt.statussaver.downloadstatus.savestatus.model;

import org.litepal.crud.LitePalSupport;

/**
 * One status video link from Remote Config: the page title it belongs to, the link and its tags.
 */
public class StatusVideoInfo extends LitePalSupport {

    /**
     * Each field is a LitePal column and may be null until set. tags is kept as a single string
     * and is not split here.
     */
    private String title;

    private String videoLink;

    private String tags;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
