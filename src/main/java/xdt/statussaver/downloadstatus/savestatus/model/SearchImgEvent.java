/*
 * Event payload for image search or image loading: two flags, both false by default, plus lists of
 * images and labels and a single ImageResult, all null until set. The flags are independent of the
 * data fields, so setting a list does not change either flag, and a receiver must read both.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class SearchImgEvent {
    private boolean isSearchResult=false;
    private boolean isLoadError=false;
    private List<ImageResult> imageList;
    private List<ImageLabel> labelList;

    private ImageResult imageResult;

    public List<ImageResult> getImageList() {
        return imageList;
    }

    public ImageResult getImageResult() {
        return imageResult;
    }

    public List<ImageLabel> getLabelList() {
        return labelList;
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setImageList(List<ImageResult> imageList) {
        this.imageList = imageList;
    }

    public void setImageResult(ImageResult imageResult) {
        this.imageResult = imageResult;
    }

    public void setLabelList(List<ImageLabel> labelList) {
        this.labelList = labelList;
    }

    public void setLoadError(boolean loadError) {
        isLoadError = loadError;
    }

    public void setSearchResult(boolean searchResult) {
        isSearchResult = searchResult;
    }
}
