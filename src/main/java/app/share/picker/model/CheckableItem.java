package app.share.picker.model;

/**
 * An item whose checked flag is stored on the item itself and shown by the adapter.
 */
public interface CheckableItem {

    /**
     * Get path.
     * 
     * @return path
     */
    String getPath();

    /**
     * Checked.
     *
     * @return checked
     */
    boolean isChecked();

    /**
     * Set check.
     *
     * @param checked checked
     */
    void setChecked(boolean checked);
}
