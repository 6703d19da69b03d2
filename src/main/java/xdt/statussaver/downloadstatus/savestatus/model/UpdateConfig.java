/*
 * Carries an update notice made of a version string, a force-update flag and update content text,
 * each read and written through its own accessor with no checks.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

public class UpdateConfig {

    private String mCurrentVersion;

    private boolean mIsForceUpdate;

    private String mUpdateContent;

    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public boolean isForceUpdate() {
        return mIsForceUpdate;
    }

    public void setCurrentVersion(String mCurrentVersion) {
        this.mCurrentVersion = mCurrentVersion;
    }

    public void setForceUpdate(boolean mIsForceUpdate) {
        this.mIsForceUpdate = mIsForceUpdate;
    }

    public void setUpdateContent(String mUpdateContent) {
        this.mUpdateContent = mUpdateContent;
    }

    /**
     * With version "2.0", force true and null content this yields
     * UpdateConfig{mCurrentVersion='2.0', mIsForceUpdate=true, mUpdateContent='null'}, because
     * concatenating null gives the text null.
     */
    @Override
    public String toString() {
        return "UpdateConfig{" +
                "mCurrentVersion='" + mCurrentVersion + '\'' +
                ", mIsForceUpdate=" + mIsForceUpdate +
                ", mUpdateContent='" + mUpdateContent + '\'' +
                '}';
    }
}
