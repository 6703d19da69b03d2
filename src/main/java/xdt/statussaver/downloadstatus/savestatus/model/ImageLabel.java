/*
 * Serializable pair of a label and its href string, filled through setters; both stay null until
 * set.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.io.Serializable;

public class ImageLabel implements Serializable {

    private String mLabel;
    /**
     * The href is stored as given; nothing here checks that it is a valid link.
     */
    private String mLabelHref;

    public String getLabel() {
        return mLabel;
    }

    public String getLabelHref() {
        return mLabelHref;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setLabelHref(String labelHref) {
        mLabelHref = labelHref;
    }

    @Override
    public String toString() {
        return "ImageLabel{" +
                "mLabel='" + mLabel + '\'' +
                ", mLabelHref='" + mLabelHref + '\'' +
                '}';
    }
}
