/*
 * Converts stored DownloadInfo and FavoriteInfo rows into the Result model, copying field by field
 * into a fresh Result each call.
 */
package app.share;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.FavoriteInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class ResultMapper {
    /**
     * The name comes from the file name and the status from the download status. The favorite flag
     * is copied but size is not.
     */
    public static Result fromDownloadInfo(DownloadInfo info) {
        Result result = new Result();
        result.setTag(info.getTag());
        result.setVideoName(info.getFileName());
        result.setThumb(info.getThumb());
        result.setUrl(info.getUrl());
        result.setSource(info.getSource());
        result.setStatus(info.getDownloadStatus());
        result.setType(info.getType());
        result.setFavorite(info.isFavorite());
        return result;
    }

    /**
     * Copies size but not the favorite flag, which stays at Result's default.
     */
    public static Result fromFavoriteInfo(FavoriteInfo info) {
        Result result = new Result();
        result.setTag(info.getTag());
        result.setVideoName(info.getVideoName());
        result.setThumb(info.getThumb());
        result.setUrl(info.getUrl());
        result.setSize(info.getSize());
        result.setSource(info.getSource());
        result.setStatus(info.getStatus());
        result.setType(info.getType());
        return result;
    }
}
