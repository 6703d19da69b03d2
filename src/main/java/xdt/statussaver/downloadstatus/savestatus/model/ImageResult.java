/*
 * Holder for one image search result: thumbnail and source urls, id, name, host and download
 * status, plus an optional list of further results of the same type. It is filled through setters
 * and has no logic of its own.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class ImageResult {

    private String thumbUrl;
    private String dataId;
    private String imageName;
    private String host;
    private String sourceUrl;
    /**
     * source starts as a fixed string rather than null, so getSource has a value before setSource
     * is called; setSource(null) still clears it.
     */
    private String source = "Google";
    private String downloadStatus;
    /**
     * Nested results of the same type. It stays null until setList is called, and each entry may
     * carry its own list.
     */
    private List<ImageResult> list;

    public String getDataId() {
        return dataId;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public String getHost() {
        return host;
    }

    public String getImageName() {
        return imageName;
    }


    public List<ImageResult> getList() {
        return list;
    }

    public String getSource() {
        return source;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }



    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setList(List<ImageResult> list) {
        this.list = list;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * The output includes list, which prints each nested ImageResult through this same method, so
     * the string grows with the depth of nesting.
     */
    @Override
    public String toString() {
        return "ImageResult{" +
                "thumbUrl='" + thumbUrl + '\'' +
                ", dataId='" + dataId + '\'' +
                ", imageName='" + imageName + '\'' +
                ", host='" + host + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", source='" + source + '\'' +
                ", downloadStatus='" + downloadStatus + '\'' +
                ", list=" + list +
                '}';
    }
}
