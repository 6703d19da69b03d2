/*
 * Stores favorites with LitePal, using the url as the identity: a save is skipped when that url
 * already exists, and a delete removes every row with that url. Conversion helpers copy display
 * fields from a download record or a search result. queryFavorites pages 20 at a time, newest
 * first, by the time set at save.
 */
package app.share;

import java.util.List;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.FavoriteInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class FavoriteManager {
    /**
     * The timestamp is set only for a new favorite and drives the order in queryFavorites.
     */
    public static void saveFavorite(FavoriteInfo favoriteInfo) {
        if (!isFavorite(favoriteInfo.getUrl())) {
            favoriteInfo.setTime(System.currentTimeMillis());
            favoriteInfo.save();
        }

    }

    /**
     * Returns true when at least one row with the url was removed, false when none matched.
     */
    public static boolean deleteFavorite(FavoriteInfo favoriteInfo) {
        int count = LitePal.deleteAll(FavoriteInfo.class, "url = ?", favoriteInfo.getUrl());
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the url of the converted object matters for the deletion.
     */
    public static boolean deleteFavoriteByResult(Result result) {
        FavoriteInfo favoriteInfo = toFavoriteFromResult(result);
        return deleteFavorite(favoriteInfo);
    }

    /**
     * Copies the file name into the video name; size is not copied, unlike toFavoriteFromResult.
     */
    public static FavoriteInfo toFavorite(DownloadInfo downloadInfo) {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setTag(downloadInfo.getTag());
        favoriteInfo.setVideoName(downloadInfo.getFileName());
        favoriteInfo.setThumb(downloadInfo.getThumb());
        favoriteInfo.setUrl(downloadInfo.getUrl());
        favoriteInfo.setSource(downloadInfo.getSource());
        favoriteInfo.setStatus(downloadInfo.getDownloadStatus());
        favoriteInfo.setType(downloadInfo.getType());
        return favoriteInfo;
    }

    public static boolean isFavorite(String url) {
        // A null url counts as not a favorite without querying.
        if(url == null) return false;
        List<FavoriteInfo> favorites = LitePal.where("url = ?", url).find(FavoriteInfo.class);
        if (favorites != null && favorites.size() > 0) {
            return true;
        }
        return false;
    }


    public static FavoriteInfo toFavoriteFromResult(Result result) {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setTag(result.getTag());
        favoriteInfo.setVideoName(result.getVideoName());
        favoriteInfo.setThumb(result.getThumb());
        favoriteInfo.setUrl(result.getUrl());
        favoriteInfo.setSize(result.getSize());
        favoriteInfo.setSource(result.getSource());
        favoriteInfo.setStatus(result.getStatus());
        favoriteInfo.setType(result.getType());
        return favoriteInfo;
    }


    /**
     * Offset counts rows, so the second page uses offset 20.
     */
    public static List<FavoriteInfo> queryFavorites(int offset) {
        List<FavoriteInfo> favoriteInfos = LitePal.order("time desc").offset(offset).limit(20).find(FavoriteInfo.class);
        return favoriteInfos;
    }
}
