/*
 * Holds string values read from Firebase Remote Config and passes them on to the other config
 * classes. fetchConfig fetches and activates, then on success applyFetchedConfig copies each key
 * into a field and triggers notification sync, tag loading, the mediation ad refresh and the video
 * list, which read these fields through the getters. fetchVideoTags is a separate fetch that fills
 * videoTags per title and starts one VideoLinksConfig parse per title.
 */
package app.status;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

import app.share.NotificationConfigManager;

public class RemoteConfigManager {
    public static RemoteConfigManager INSTANCE = new RemoteConfigManager();
    public String adCount;
    public String adsMediationConfig;
    public String notificationConfig;
    public FirebaseRemoteConfig remoteConfig;
    public String timeConfig;
    public String trendStatusSwitch;
    public String updateConfig;
    public String userGroup;
    /**
     * One entry per title other than "Newest", in title order; VideoLinksConfig reads them back by
     * index.
     */
    public List<String> videoTags = new ArrayList();
    public String videoTagConfig;
    public String videoAll;

    public static void applyConfig(RemoteConfigManager remoteConfigManager) {
        remoteConfigManager.applyFetchedConfig();
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The key is "Video_<title>" lowercased, so "Funny" reads "video_funny". Title i is stored,
     * then fetched as index i - 1, which lines up when videoTags starts empty and "Newest" comes
     * first: ["Newest","Funny","Love"] gives Funny index 0 and Love index 1. Nothing loads when
     * the fetch failed.
     */
    private void loadVideoTags(List<String> titles, Task<Boolean> task) {
        if (task.isSuccessful()) {
            for (int i = 0; i < titles.size(); i++) {
                if (!titles.get(i).equals("Newest")) {
                    String videoTag = this.remoteConfig.getString(("Video_" + titles.get(i)).toLowerCase());
                    this.videoTags.add(videoTag);
                    VideoLinksConfig.getInstance().fetchVideoTag(i - 1, titles.get(i));
                }
            }
        }
    }

    public String getAdsMediationConfig() {
        return this.adsMediationConfig;
    }

    public String getNotificationConfig() {
        return this.notificationConfig;
    }

    public String getVideoTag(int index) {
        return this.videoTags.get(index);
    }

    public String getTrendStatusSwitch() {
        return this.trendStatusSwitch;
    }

    public String getUserGroup() {
        return this.userGroup;
    }

    public String getVideoAll() {
        return this.videoAll;
    }

    public String getVideoTagConfig() {
        return this.videoTagConfig;
    }

    /**
     * Uses default settings; the String fields stay null until the first successful fetch, so
     * earlier reads through the getters return null.
     */
    public void fetchConfig() {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
        this.remoteConfig.setConfigSettingsAsync(settings);
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    RemoteConfigManager.applyConfig(RemoteConfigManager.this);
                }
            }
        });
    }

    public void fetchVideoTags(final List<String> titles) {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
        this.remoteConfig.setConfigSettingsAsync(settings);
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                RemoteConfigManager.this.loadVideoTags(titles, task);
            }
        });
    }

    /**
     * Every field is assigned before the calls that read it, since the mediation refresh and the
     * video fetch pick up adsMediationConfig and videoAll through the getters. Notification sync
     * runs only when notificationConfig is non-empty.
     */
    public final void applyFetchedConfig() {
        this.trendStatusSwitch = this.remoteConfig.getString("trendStatusSwitch");
        VideoTagConfig.getInstance().loadSourceSwitches();
        this.updateConfig = this.remoteConfig.getString("updateConfig");
        this.timeConfig = this.remoteConfig.getString("timeConfig");
        this.videoTagConfig = this.remoteConfig.getString("videoTag");
        this.userGroup = this.remoteConfig.getString("UserGroup");
        this.adCount = this.remoteConfig.getString("adCount");
        this.notificationConfig = this.remoteConfig.getString("notificationConfig");
        this.adsMediationConfig = this.remoteConfig.getString("Ads_Mediation");
        this.videoAll = this.remoteConfig.getString("video_all");
        if (!TextUtils.isEmpty(this.notificationConfig)) {
            NotificationConfigManager.syncNotification();
        }
        VideoTagConfig.getInstance().loadTags();
        MediationAdConfig.getInstance().refresh();
        VideoLinksConfig.getInstance().fetchVideos();
    }
}
