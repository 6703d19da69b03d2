/*
 * Holds one GIF entry and passes it between components as a Parcelable. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them: three strings, then width and
 * height. CREATOR is the static hook Android uses to rebuild instances and arrays.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Giphy item: id, title, original GIF url and size.
 */
public class GifInfo implements Parcelable {

    private String id;
    private String title;
    private String gifUrl;
    private int width;
    private int height;

    public GifInfo() {
    }

    protected GifInfo(Parcel in) {
        // This read order must match writeToParcel. A new field has to go in the same position in
        // both methods, or every later value lands in the wrong field.
        id = in.readString();
        title = in.readString();
        gifUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<GifInfo> CREATOR = new Creator<GifInfo>() {
        @Override
        public GifInfo createFromParcel(Parcel in) {
            return new GifInfo(in);
        }

        @Override
        public GifInfo[] newArray(int size) {
            return new GifInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(gifUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
