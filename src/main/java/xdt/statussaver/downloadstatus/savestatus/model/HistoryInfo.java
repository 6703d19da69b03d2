/*
 * LitePal-backed record of a viewed item, with the same fields and setter rules as FavoriteInfo.
 * It keeps Object's identity-based equals and hashCode, so two records with the same url are still
 * distinct.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class HistoryInfo extends LitePalSupport implements Serializable {

    private String thumb;

    private String videoName;

    private String url;

    private String source;

    private String status;

    private String size;

    private int type;

    /**
     * time is a bare long set by the caller; nothing here fills it in.
     */
    private long time;

    private String tag;


    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSize() {
        return this.size;
    }

    /**
     * Upper-cases non-empty input, so "3 mb" becomes "3 MB". Null or empty input leaves the old
     * size unchanged.
     */
    public void setSize(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.size = str.toUpperCase();
        }
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Falls back to source when tag is null or empty.
     */
    public String getTag() {
        if (TextUtils.isEmpty(this.tag)) {
            return this.source;
        }
        return this.tag;
    }

    /**
     * Only the exact string "comedy" is rewritten to "Funny"; case variants and null are stored as
     * given.
     */
    public void setTag(String str) {
        if ("comedy".equals(str)) {
            str = "Funny";
        }
        this.tag = str;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints every field except time and tag.
     */
    @Override
    public String toString() {
        return "HistoryInfo{thumb='" + this.thumb + "', videoName='" + this.videoName + "', url='" + this.url + "', source='" + this.source + "', status='" + this.status + "', size='" + this.size + "', type=" + this.type + '}';
    }
}
