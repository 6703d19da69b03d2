/*
 * Holds one item's text fields (title, description, thumbnail, original, extension, kind, type,
 * created), its reaction and usage counters, two flags, a tags object and the user fields user,
 * userid and userimage. Every member is a getter or setter that reads or writes one field as is,
 * with no checks, so an instance can be filled in any order. Fields never set keep Java defaults:
 * 0 for every int, false for both booleans and null for every String and for tags.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class StatuskuAppInfo{

    /**
     * The reaction counters angry, haha, like, love, sad and woow are separate int fields. No
     * member adds them up, so a total such as 2 likes plus 3 love plus 1 haha giving 6 must be
     * computed by the caller, and each count tops out at 2147483647.
     */
    private int angry;
    private boolean comment;
    private int comments;
    private String created;
    private String description;
    private int downloads;
    private String extension;
    /**
     * font is a raw int that this class stores but never interprets.
     */
    private int font;
    private int haha;
    private int id;
    private String kind;
    private int like;
    private int love;
    private String original;
    private boolean review;
    private int sad;
    /**
     * tags is typed Object, so its shape is not fixed here; callers must check its runtime type
     * before casting, and it reads as null until setTags runs.
     */
    private Object tags;
    private String thumbnail;
    private String title;
    private String type;
    private String user;
    private int userid;
    private String userimage;
    private int views;
    private int woow;

    public int getAngry() {
        return angry;
    }

    public int getComments() {
        return comments;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getExtension() {
        return extension;
    }

    public int getFont() {
        return font;
    }

    public int getHaha() {
        return haha;
    }

    public int getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public int getLike() {
        return like;
    }

    public int getLove() {
        return love;
    }

    public String getOriginal() {
        return original;
    }

    public int getSad() {
        return sad;
    }

    public Object getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public int getUserid() {
        return userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public int getViews() {
        return views;
    }

    public int getWoow() {
        return woow;
    }

    /**
     * The booleans comment and review use is-prefixed getters and set-prefixed setters, so bean
     * property names come out as comment and review.
     */
    public boolean isComment() {
        return comment;
    }

    public boolean isReview() {
        return review;
    }

    public void setAngry(int angry) {
        this.angry = angry;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public void setHaha(int haha) {
        this.haha = haha;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public void setSad(int sad) {
        this.sad = sad;
    }

    /**
     * Stores the given reference itself, so a mutable object passed in stays shared with the
     * caller rather than being copied.
     */
    public void setTags(Object tags) {
        this.tags = tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setWoow(int woow) {
        this.woow = woow;
    }
}
