/*
 * Mirrors video links from remote-config JSON into the StatusVideoInfo table, grouped by title,
 * and returns them through queryVideosByTitle. fetchVideos handles the general list (rows titled
 * "null", versioned under "version") and fetchVideoTag handles one title's list (versioned under
 * "<title>_Version"). Both read their JSON from RemoteConfigManager and parse it in a deferred
 * task. Versions live in the "videoLinksConfig" preferences and default to 0, so any positive
 * remote version triggers a first import.
 */
package app.status;

import android.text.TextUtils;

import app.prefs.PreferenceStore;

import java.util.List;

import app.share.TaskRunner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.StatusVideoInfo;

public class VideoLinksConfig {
    public static PreferenceStore videoConfigStore = new PreferenceStore("videoLinksConfig");

    public static VideoLinksConfig getInstance() {
        return VideoHolder.getInstance();
    }

    /**
     * Runs only when "<title>_Version" beats the stored one, e.g. "Funny_Version" 3 against a
     * stored 2. Rows of this title are deleted only if a version was stored before.
     * The version is saved before the inserts.
     */
    private void parseVideoList(String json, String title) {
        try {
            JSONObject config = new JSONObject(json);
            int version = config.getInt(title + "_Version");
            if (getStoredVideoVersion(title) < version) {
                if (getStoredVideoVersion(title) > 0) {
                    LitePal.deleteAll(StatusVideoInfo.class, "title = ?", title);
                }
                saveVideoVersion(version, title);
                // The version is already saved here, so a missing "Videos" array or an item
                // without "Url" or "Tag" stops the import, keeps rows saved so far, and is not
                // retried until the remote version rises.
                JSONArray videos = config.getJSONArray("Videos");
                if (videos != null && videos.length() > 0) {
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject item = videos.getJSONObject(i);
                        StatusVideoInfo statusVideoInfo = new StatusVideoInfo();
                        statusVideoInfo.setTitle(title);
                        statusVideoInfo.setVideoLink(item.getString("Url"));
                        statusVideoInfo.setTags(item.getString("Tag"));
                        statusVideoInfo.save();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A higher "version" replaces the rows of this list, whose title is the literal "null" (which
     * queryVideosByTitle("null") returns); per-tag rows stay, as their versions do.
     */
    private void parseVideos(String json) {
        try {
            JSONObject config = new JSONObject(json);
            int version = config.getInt("version");
            if (getStoredVersion() < version) {
                // Rows are deleted before "Videos" is read and the version is saved only after the
                // loop, so a JSON error here leaves no general rows but retries the same version
                // on the next run.
                LitePal.deleteAll(StatusVideoInfo.class, "title = ?", "null");
                JSONArray videos = config.getJSONArray("Videos");
                if (videos != null && videos.length() > 0) {
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject item = videos.getJSONObject(i);
                        StatusVideoInfo statusVideoInfo = new StatusVideoInfo();
                        statusVideoInfo.setTitle("null");
                        statusVideoInfo.setVideoLink(item.getString("Url"));
                        statusVideoInfo.setTags(item.getString("Tag"));
                        statusVideoInfo.save();
                    }
                }
                saveVersion(version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on the title column; the general list is read with "null".
     */
    public List<StatusVideoInfo> queryVideosByTitle(String title) {
        return LitePal.where("title = ?", title).find(StatusVideoInfo.class);
    }

    /**
     * Per-title version under "<title>_Version", 0 when never saved.
     */
    public final int getStoredVideoVersion(String title) {
        if (videoConfigStore != null) {
            return videoConfigStore.getInt(MApp.getAppContext(), title + "_Version", 0);
        }
        return 0;
    }

    public final int getStoredVersion() {
        if (videoConfigStore != null) {
            return videoConfigStore.getInt(MApp.getAppContext(), "version", 0);
        }
        return 0;
    }

    /**
     * index must address an entry that RemoteConfigManager.loadVideoTags has already added, or
     * getVideoTag throws IndexOutOfBoundsException; an empty value skips the parse.
     */
    public void fetchVideoTag(int index, String title) {
        String videoTag = RemoteConfigManager.getInstance().getVideoTag(index);
        if (!TextUtils.isEmpty(videoTag)) {
            TaskRunner.getDeferredManager().when(new Runnable() {
                public void run() {
                    VideoLinksConfig.this.parseVideoList(videoTag, title);
                }
            });
        }
    }

    /**
     * Reads videoAll at once, so applyFetchedConfig must have assigned it; only the parse runs
     * later.
     */
    public void fetchVideos() {
        String videoAll = RemoteConfigManager.getInstance().getVideoAll();
        if (!TextUtils.isEmpty(videoAll)) {
            TaskRunner.getDeferredManager().when(new Runnable() {
                public void run() {
                    VideoLinksConfig.this.parseVideos(videoAll);
                }
            });
        }
    }

    public final void saveVideoVersion(int version, String title) {
        if (videoConfigStore != null) {
            videoConfigStore.putInt(MApp.getAppContext(), title + "_Version", version);
        }
    }

    public final void saveVersion(int version) {
        if (videoConfigStore != null) {
            videoConfigStore.putInt(MApp.getAppContext(), "version", version);
        }
    }

    public static class VideoHolder {
        public static VideoLinksConfig instance = new VideoLinksConfig();

        public static VideoLinksConfig getInstance() {
            return instance;
        }
    }
}
