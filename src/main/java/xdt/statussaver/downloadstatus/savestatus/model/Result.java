/*
 * Serializable, cloneable record for one status or video item, with public fields that callers may
 * set directly or through the accessors. Identity is the url: equals and hashCode look only at it.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Result implements Cloneable, Serializable{
    
    public int type;
    public String thumb;
    public String videoName;
    public String url;
    public String source;
    public String status;
    

    /**
     * Returned by getSize when no size has been set.
     */
    public static final String NOSIZE = "0M";

    public String size ;

    public boolean isFavorite ;
    private boolean isAnimation ;

    public String tag;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy via Object.clone; since the class is Cloneable it does not throw here, and
        // object fields added by a subclass are shared, not copied.
        return super.clone() ;
    }
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(obj instanceof Result){
            if(obj == this)
                return true ;
            String url = ((Result)obj).getUrl();
            // An empty or null url on the other side never equals, even when this url is empty
            // too; two items with url "u" are equal whatever their other fields.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            return url.equals(getUrl());
        }
        return false;
    }

    
    public int getType() {
        return type;
    }

    public String getThumb() {
        return thumb;
    }

    
    public String getVideoName() {
        return videoName;
    }

    
    public String getUrl() {
        return url;
    }

    
    public String getSource() {
        return source;
    }

    
    public String getStatus() {
        return status;
    }

    
    public void setType(int type) {
        this.type = type;
    }

    
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    
    public void setUrl(String url) {
        this.url = url;
    }

    
    public void setSource(String source) {
        this.source = source;
    }

    
    public void setStatus(String status) {
        this.status = status;
    }

    public String getSize() {
        // Null or empty maps to "0M".
        if (TextUtils.isEmpty(size)) {
            return NOSIZE;
        }
        return size;
    }

    public void setSize(String size) {
        // Null or empty input is ignored and the old size kept; otherwise the size is stored
        // uppercased, so "12.5mb" becomes "12.5MB".
        if (!TextUtils.isEmpty(size)) {
            this.size = size.toUpperCase();
        }
    }


    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    public boolean isAnimation() {
        return isAnimation;
    }


    public String getTag() {
        // Falls back to source when no tag is set.
        if (TextUtils.isEmpty(tag)) {
            return source;
        } else return tag;
    }

    public void setTag(String tag) {
        // Turns "comedy" into "Funny" by a case-sensitive match, so "Comedy" is kept as is; other
        // values, null included, are stored unchanged.
        if ("comedy".equals(tag)) {
            tag = "Funny";
        }
        this.tag = tag;
    }




    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        // Omits tag, isFavorite and isAnimation.
        return "Result{" +
                "thumb='" + thumb + '\'' +
                ", videoName='" + videoName + '\'' +
                ", url='" + url + '\'' +
                ", source='" + source + '\'' +
                ", status='" + status + '\'' +
                ", size='" + size + '\'' +
                ", type=" + type +
                '}';
    }
    
}
