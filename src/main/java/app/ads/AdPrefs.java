/*
 * Static counters stored in a PreferenceStore named "ad_prefer": the show count, per-feature
 * counts for GIF clicks, shared GIFs, video shares and slides, and a saved date. canShowAds
 * combines the enabled switch with the show-count limit and is what AdManager checks before
 * loading or showing. isRequestThrottled is a separate in-memory time gate. The show limit is
 * daily only if resetDailyCountIfNeeded is called, since nothing else here resets the count.
 */
package app.ads;

import android.content.Context;

import app.prefs.PreferenceStore;
import app.util.DateFormatter;

/**
 * AdManager/AppOpenManager が共通利用する広告表示回数の単純カウンタ。
 */
public class AdPrefs {

    /**
     * Every getter and incrementer except getCurrentDate checks this for null, returning 0 or
     * doing nothing.
     */
    public static PreferenceStore prefs = new PreferenceStore("ad_prefer");

    /**
     * Master switch read by canShowAds and by AppOpenManager.hasValidAd.
     */
    public static boolean enabled = true;

    public static int maxShowsPerDay = 10;

    /**
     * Both throttle values live in memory only, so a process restart clears lastRequestTime.
     */
    public static long intervalMillis = 5000L;
    public static long lastRequestTime = 0L;

    // ===== 表示回数の取得・保存 =====

    public static int getShowCount(Context context) {
        return prefs != null ? prefs.getInt(context, "ad_show_count", 0) : 0;
    }

    public static void incrementShowCount(Context context) {
        // Read then write: two increments running at once can record only one.
        if (prefs != null) prefs.putInt(context, "ad_show_count", getShowCount(context) + 1);
    }

    // ===== GIF クリック =====

    public static int getGifClickCount(Context context) {
        return prefs != null ? prefs.getInt(context, "ad_gif_click_count", 0) : 0;
    }

    public static void incrementGifClick(Context context) {
        if (prefs != null) prefs.putInt(context, "ad_gif_click_count", getGifClickCount(context) + 1);
    }

    // ===== 共有 GIF =====

    public static int getShareGifCount(Context context) {
        return prefs != null ? prefs.getInt(context, "ad_share_gif_count", 0) : 0;
    }

    public static void incrementShareGif(Context context) {
        if (prefs != null) prefs.putInt(context, "ad_share_gif_count", getShareGifCount(context) + 1);
    }

    // ===== 動画共有 =====

    public static int getVideoShareCount(Context context) {
        return prefs != null ? prefs.getInt(context, "ad_video_share_count", 0) : 0;
    }

    public static void incrementVideoShare(Context context) {
        if (prefs != null) prefs.putInt(context, "ad_video_share_count", getVideoShareCount(context) + 1);
    }

    public static boolean isEvenVideoShareCount(Context context) {
        // A count of zero counts as even, so this is true before any video is shared.
        return getVideoShareCount(context) % 2 == 0;
    }

    // ===== 動画スライド =====

    public static int getVideoSlideCount(Context context) {
        return prefs != null ? prefs.getInt(context, "ad_video_slide_count", 0) : 0;
    }

    public static void incrementVideoSlide(Context context) {
        if (prefs != null) prefs.putInt(context, "ad_video_slide_count", getVideoSlideCount(context) + 1);
    }

    // ===== 日付管理 =====

    public static String getCurrentDate(Context context) {
        // Unlike the other getters, this one has no null check on prefs. With no stored date, ""
        // is returned, so the first reset stores today's date.
        return prefs.getString(context, "current_date", "");
    }

    public static void saveCurrentDate(Context context) {
        if (prefs != null) prefs.putString(context, "current_date", DateFormatter.format(System.currentTimeMillis()));
    }

    // ===== 広告制限チェック =====

    /** 日付が変わっていれば表示回数を 0 にリセット */
    public static void resetDailyCountIfNeeded(Context context) {
        // Dates are compared as DateFormatter strings, so a reset happens whenever the formatted
        // value changes.
        String today = DateFormatter.format(System.currentTimeMillis());
        if (!getCurrentDate(context).equals(today)) {
            saveCurrentDate(context);
            // Only the show count is reset; the GIF and video counters keep growing.
            if (prefs != null) prefs.putInt(context, "ad_show_count", 0);
        }
    }

    /** 機能が有効 かつ 残り表示回数がある場合は true */
    public static boolean canShowAds(Context context) {
        // With maxShowsPerDay 10, the 10th show is the last one allowed (count 9 passes).
        return enabled && getShowCount(context) < maxShowsPerDay;
    }

    /** 一定時間以内の再リクエストを抑制する制限 */

    public static boolean isRequestThrottled() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastRequestTime;
        // With intervalMillis 5000 and the last request at 10000 ms, a call at 12000 is throttled
        // and leaves the time as is; a call at 16000 passes and stores 16000. The first call, with
        // lastRequestTime 0, always passes, and a zero or negative gap is not throttled.
        if (0 < interval && interval < intervalMillis) return true;
        lastRequestTime = currentTime;
        return false;
    }
}
