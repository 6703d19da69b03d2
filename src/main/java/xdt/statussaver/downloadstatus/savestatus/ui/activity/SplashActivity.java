/*
 * Runs start-up work behind a splash screen, then moves on. onCreate logs the open, queues the
 * one-time defaults, fills the nine video tags, resets daily ad counts, preloads ads and calls
 * startLoading. startLoading hands three tasks to the deferred manager: a remote config fetch, a
 * tag prefetch and a timed wait. Only the wait's done callback drives onLoadDone, which fills the
 * progress bar and calls navigateNext, either at once or after a showing app-open ad is dismissed.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import app.ads.AdManager;
import app.ads.AdPrefs;
import app.ads.AppOpenManager;
import app.analytics.AnalyticsHelper;

import app.status.RemoteConfigManager;
import app.status.StatusLoader;
import app.home.StatusListFragment;
import app.share.LogUtils;
import app.share.Navigator;
import app.share.PackageUtils;
import app.share.TaskRunner;

import jonathanfinerty.once.Once;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

public class SplashActivity extends BaseActivity {

    public ProgressBar progressBar;
    public List<String> videoTags;

    private void prefetchCategories() {
        RemoteConfigManager.getInstance().fetchVideoTags(videoTags);
    }

    private void onLoadError(Throwable e) {
        LogUtils.log(getLogTag(), "error:" + e.getLocalizedMessage());
    }

    /**
     * Resets StatusListFragment.startupDialogShown on every launch. If an app-open ad is on
     * screen, navigation is deferred to its dismissal so the next screen does not open under the
     * ad.
     */
    private void onLoadDone(Void v) {
        StatusListFragment.startupDialogShown = false;
        progressBar.setProgress(progressBar.getMax());
        if (AppOpenManager.isShowing) {
            AppOpenManager.getInstance().setOnDismissListener(this::navigateNext);
        } else {
            navigateNext();
        }
    }

    private void initDefaults() {
        PackageUtils.getRomType();

        // Store the guide video entry once, unless one is already saved
        if (!Once.beenDone("one_save_guide")) {
            DownloadInfo download = StatusLoader.createGuideVideo(this);
            // The guide entry is saved only when no DownloadInfo row with status over and source
            // guide exists yet. The once-flag is marked either way, so this check runs once.
            List<DownloadInfo> existing = LitePal.where("downloadStatus =? and Source = ?", "over", "guide").find(DownloadInfo.class);

            if (existing == null || existing.size() == 0) {
                download.setCompleteTime(System.currentTimeMillis());
                download.save();
            }
            Once.markDone("one_save_guide");
        }

        // Checked in the THIS_APP_INSTALL scope, so the install date is recorded once per
        // installation.
        if (!Once.beenDone(Once.THIS_APP_INSTALL, "save_install_time")) {
            app.prefs.AdManager.saveInstallDate();
            Once.markDone("save_install_time");
        }
    }

    /**
     * A launchSource of 1 opens MainActivity; any other value only sets MApp.premiumFlag. Both
     * paths end with finish.
     */
    public final void navigateNext() {
        if (MApp.launchSource == 1) {
            Navigator.openMainActivity(this, null);
        } else {
            MApp.premiumFlag = true;
        }
        finish();
    }

    public final void initViews() {
        final TextView versionText = findViewById(R.id.app_version);
        progressBar = findViewById(R.id.progress_bar);
        versionText.setText(PackageUtils.getAppVersionName(MApp.getAppContext()));
    }

    public final void startLoading() {
        TaskRunner.getDeferredManager()
                .when(() -> RemoteConfigManager.getInstance().fetchConfig());

        // videoTags is filled in onCreate before this runs, so this check sees the nine tags.
        if (videoTags.size() > 0) {
            TaskRunner.getDeferredManager()
                    .when(this::prefetchCategories);
        }

        // Keep the splash up for a while; without VIP wait up to four seconds for ads to load
        TaskRunner.getDeferredManager()
                .when(() -> {
                    if (MApp.getInstance().hasAnyVip()) {
                        TaskRunner.sleep(1000);
                    } else if (!AdManager.getInstance().hasLoadedAds()) {
                        int attempts = 0;
                        while (attempts < 4 && !AdManager.getInstance().hasLoadedAds()) {
                            TaskRunner.sleep(1000);
                            attempts++;
                        }
                    } else {
                        TaskRunner.sleep(2000);
                    }
                })
                .fail(e -> onLoadError(e))
                .done(v -> onLoadDone(v));
    }

    @Override
    public void finish() {
        // Clearing the dismiss listener here stops a later app-open ad dismissal from calling
        // navigateNext on a finished activity.
        AdManager.getInstance().clearActivity();
        AppOpenManager.getInstance().setOnDismissListener(null);
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(0);

        setContentView(R.layout.activity_splash);
        AnalyticsHelper.getInstance(this).logEvent("open_app", "1", "1");

        // initDefaults is queued before videoTags is filled, which is harmless because it does not
        // read the list.
        TaskRunner.getDeferredManager().when(this::initDefaults);
        videoTags = new ArrayList<>();
        videoTags.addAll(Arrays.asList("Newest", "Spectrum", "Love", "Sad", "Lyrical", "Beat", "Cool", "Light", "Family"));

        initViews();
        AdPrefs.resetDailyCountIfNeeded(this);

        AdManager.getInstance().preloadAds(this);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        startLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
