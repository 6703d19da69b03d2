/*
 * LitePal-backed record of one downloaded or listed item: its url, directory and path, status
 * string, size and progress, times, and flags for playing, checked, favorite and deleted. Its int
 * type also marks rows that are not files, using the TYPE_ constants. compareTo sorts items by
 * completion time. Serializable lets whole instances be passed along, and DownloadNativeInfo
 * extends this class to carry an ad.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DownloadInfo extends LitePalSupport implements Serializable, Comparable {

    /**
     * Defaults to 0. TOTAL_ERROR, which is -1, lies outside the range of real sizes, so it cannot
     * be mistaken for an empty file.
     */
    private long total = 0;

    private String absolutePath;

    /**
     * downloadStatus is expected to hold one of these six strings. setDownloadStatus accepts any
     * string, so compare against these constants rather than typed literals.
     */
    public static final String DOWNLOAD = "download";

    public static final String DOWNLOAD_CANCEL = "cancel";

    public static final String DOWNLOAD_ERROR = "error";

    public static final String DOWNLOAD_OVER = "over";

    public static final String DOWNLOAD_PAUSE = "pause";

    public static final String DOWNLOAD_WAIT = "wait";

    public static final long TOTAL_ERROR = -1;

    private long id;

    private String url;

    private int type;

    private String dir;

    private String fileName;

    private String downloadStatus;

    private String source;

    private String thumb;

    private String tag;

    private long progress;

    private long startTime;

    private long completeTime;

    private int fileType;

    private int deleted;

    private boolean isPlay;

    private boolean checked;

    private boolean isFavorite;

    /**
     * Values for the deleted field. NO_DELETE equals the int default, so a new row counts as not
     * deleted until setDeleted(DELETED) is called.
     */
    public static final int NO_DELETE = 0;
    public static final int DELETED = 1;

    /**
     * Codes for the type field. Every value listed here is distinct, so a single switch can tell
     * row kinds apart; any new code must not reuse one of them.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_AD_1 = 11;
    public static final int TYPE_AD_2 = 12;
    public static final int TYPE_AD_3 = 13;
    public static final int TYPE_AD_4 = 14;
    public static final int TYPE_AD_LOADING_1 = 15;
    public static final int TYPE_AD_LOADING_2 = 16;

    public static final int TYPE_FACEBOOK_AD = 10;
    public static final int TYPE_FACEBOOK_AD_1 = 17;
    public static final int TYPE_FACEBOOK_AD_2 = 18;
    public static final int TYPE_FACEBOOK_AD_3 = 19;
    public static final int TYPE_FACEBOOK_AD_4 = 20;
    public static final int TYPE_BANNER_AD = 21;
    public static final int TYPE_TRENDS_REMIND = 22;

    public static final int TYPE_INFO = 2;
    public static final int TYPE_GUIDE = 3;
    public static final int TYPE_DETAILS = 4;
    public static final int TYPE_STATUS_TITLE = 60;
    public static final int TYPE_RECOMMEND_TITLE = 61;
    public static final int TYPE_RECOMMEND = 70;
    public static final int TYPE_GO_WHATSAPP = 90;
    public static final int TYPE_LOAD_AD = 56;
    public static final int TYPE_ONLINE_AD = 57;

    /**
     * Orders items by completeTime, ascending. For example, 100 against 200 gives a negative
     * result, so sorting puts earlier completions first, and Long.compare avoids the overflow a
     * subtraction could hit. Because Comparable is raw, o is cast unchecked, and a
     * non-DownloadInfo argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        DownloadInfo downloadedItem = (DownloadInfo) o;
        return Long.compare(this.getCompleteTime(), downloadedItem.getCompleteTime());
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDir() {
        return this.dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getTotal() {
        return this.total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCompleteTime() {
        return this.completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFileType() {
        return this.fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Maps fileType 888 and 999 to two fixed labels. Every other value, including the default 0,
     * gives an empty string.
     */
    public String getFileTypeName() {
        return getFileType() == 888 ? "图片" : getFileType() == 999 ? "视频" : "";
    }

    public boolean isPlay() {
        return this.isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Lower-cases both sides before comparing, so "Comedy" or "COMEDY" is stored as "Funny"; other
     * values are kept as given. t must not be null, since toLowerCase is called on it.
     */
    public void setTag(String t) {
        if ("comedy".toLowerCase().equals(t.toLowerCase())) {
            t = "Funny";
        }
        this.tag = t;
    }

    /**
     * Falls back to source when tag is null or empty, so a row with no tag still returns its
     * source, which may itself be null.
     */
    public String getTag() {
        if (TextUtils.isEmpty(this.tag)) {
            return this.source;
        }
        return this.tag;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Dumps the stored fields except tag, deleted and isFavorite; null strings print as null.
     */
    @Override
    public String toString() {
        return "DownloadInfo{id=" + this.id
                + ", url='" + this.url
                + "', dir='" + this.dir
                + "', absolutePath='" + this.absolutePath
                + "', fileName='" + this.fileName
                + "', downloadStatus='" + this.downloadStatus
                + "', source='" + this.source
                + "', thumb='" + this.thumb
                + "', total=" + this.total
                + ", progress=" + this.progress
                + ", startTime=" + this.startTime
                + ", completeTime=" + this.completeTime
                + ", type=" + this.type
                + ", fileType=" + this.fileType
                + ", isPlay=" + this.isPlay
                + ", checked=" + this.checked
                + '}';
    }
}
