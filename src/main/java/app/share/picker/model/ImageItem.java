/*
 * Mutable picker entry holding an image path and a checked flag, which starts false. setPath
 * returns the item for chaining.
 */
package app.share.picker.model;

/** 用于显示图片路径.  */
public class ImageItem implements CheckableItem {
    public String path;
    public boolean checked;

    @Override
    public String getPath() {
        return path;
    }

    public ImageItem setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "Img{path='" + path + "', isChecked=" + checked + '}';
    }
}
