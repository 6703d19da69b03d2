/*
 * LitePal record of one saved status file, built from a DownloadInfo by copying its name, absolute
 * path, source and file type.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import org.litepal.crud.LitePalSupport;

/**
 * A saved status row stored by LitePal. Equality and hashCode use fileName only.
 */
public class StatusInfo extends LitePalSupport {
    private String fileName;
    private String fileAbsolutePath;
    private String fileSource;
    private int type;

    /**
     * The DownloadInfo must be non-null; its values are copied at construction, so later changes
     * to it do not reach this row.
     */
    public StatusInfo(DownloadInfo downloadInfo) {
        this.fileName = downloadInfo.getFileName();
        this.fileAbsolutePath = downloadInfo.getAbsolutePath();
        this.fileSource = downloadInfo.getSource();
        this.type = downloadInfo.getFileType();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof StatusInfo){
            // Path, source and type are ignored here: "a.mp4" saved under two folders compares
            // equal, so a HashSet of these rows keeps only one.
            return fileName.equals(((StatusInfo) obj).fileName);
        }

        return false;

    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSource() {
        return fileSource;
    }

    public int getType() {
        return type;
    }
    
    
    /**
     * Follows equals: "a.mp4" with sources "x" and "yy" gives the same hash code.
     */
    @Override
    public int hashCode() {
        return fileName.hashCode();
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusInfo{" +
                "fileName='" + fileName + '\'' +
                ", fileAbsolutePath='" + fileAbsolutePath + '\'' +
                ", fileSource='" + fileSource + '\'' +
                ", type=" + type +
                '}';
    }
}
