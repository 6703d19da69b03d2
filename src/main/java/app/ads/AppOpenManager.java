/*
 * Shows Google Mobile Ads app-open ads when a chosen Activity class starts. init registers the
 * singleton for lifecycle callbacks; each start of a matching Activity records it and calls
 * showAd. showAd shows the first loaded ad in adUnitIds order, or, if an ad is showing or none is
 * valid, requests a load for every unit. loadedAds holds null placeholders for requested units
 * until onAdLoaded fills them. After dismissal the map is cleared, a new round of loads starts and
 * the optional dismiss listener fires.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.share.LogUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * アプリオープン広告の制御。
 * - AdManager からは init で登録され、ライフサイクル経由で表示する
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks{

    public static class AppOpenHolder {
        /**
         * Not final, so the shared instance can be replaced by assignment.
         */
        public static AppOpenManager INSTANCE = new AppOpenManager();

        public static AppOpenManager get() { return INSTANCE;}
    }

    /**
     * Static and set only once the ad is on screen; while true, showAd starts loads instead of
     * showing.
     */
    public static boolean isShowing = false;
    public Application application;
    public Activity currentActivity;
    public List<String> adUnitIds;
    public Map<String, AppOpenAd> loadedAds = new LinkedHashMap<>();
    /**
     * Time of the latest successful load for any unit; at 0 the four-hour check fails.
     */
    public long lastLoadTime = 0L;

    public Class<?> activityClass;
    public OnDismissListener dismissListener;

    public static AppOpenManager getInstance() {
        return AppOpenHolder.get();
    }

    public AppOpenManager(){}

    /**
     * AdManager#init から呼ばれる。発火対象Activity（activityClass）を登録する。
     */
    public void init(Application application, Class<?> activity, List<String> adUnitIds) {
        this.activityClass = activity;
        this.adUnitIds = adUnitIds;
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void loadAd() {
        // Skips loading while a fresh, enabled ad is already stored.
        if (hasValidAd()) return;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.log("AppOpenManager","onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(@NonNull @NotNull AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                LogUtils.log("AppOpenManager","onAdLoaded");
                loadedAds.put(appOpenAd.getAdUnitId(), appOpenAd);
                lastLoadTime = (new Date()).getTime();
            }
        };

        AdRequest request = getAdRequest();
        // One request object is reused for every unit's load.
        for (String id: adUnitIds) {
            AppOpenAd.load(application,  id, request, 1, loadCallback);
            // The placeholder is written right after the asynchronous request, so onAdLoaded later
            // overwrites it; an expired ad for this unit is dropped here.
            loadedAds.put(id, null);
        }
    }

    /** 有効な広告があるかと、有効期限をチェック */

    public boolean hasValidAd() {
        AppOpenAd validAd = null;
        for (AppOpenAd ad: loadedAds.values()) {
            if (ad != null) {
                validAd = ad;
                break;
            }
        }
        // An ad counts as valid only if some entry is non-null, ads are enabled and the last load
        // was under 14,400,000 ms ago.
        return (AdPrefs.enabled && validAd != null && isWithinHours(4L));
    }

    public void showAd() {
        if (isShowing || !hasValidAd()) {
            loadAd();
            return;
        }
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // All stored ads are cleared, not just the one shown, so loadAd requests every
                // unit again.
                loadedAds.clear();
                isShowing = false;
                loadAd();
                if (dismissListener != null) dismissListener.onDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {}

            @Override
            public void onAdShowedFullScreenContent() {
                isShowing  = true;
            }
        };

        // Shows only the first unit with a loaded ad, in the Activity recorded by
        // onActivityStarted.
        for (String id: adUnitIds) {
            AppOpenAd ad = loadedAds.get(id);
            if (ad == null) continue;
            ad.setFullScreenContentCallback(fullScreenContentCallback);
            ad.show(currentActivity);
            return;
        }
    }

    public final boolean isWithinHours(long hours) {
        // 3,600,000 ms per hour; e.g. with hours 4 the limit is 14,400,000 ms since lastLoadTime.
        return (new Date().getTime() - lastLoadTime) < (3600000L * hours);
    }

    public final AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
       // Matches by simple class name, so init must have set activityClass, and a same-named class
       // in another package also triggers a show.
       if (activity.getClass().getSimpleName().equals(activityClass.getSimpleName())) {
           this.currentActivity = activity;
           showAd();
       }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any Activity is destroyed, not only the tracked one.
        currentActivity = null;
        // The dismiss listener is dropped when any Activity is destroyed, so it has to be set
        // again with setOnDismissListener.
        dismissListener = null;
    }

    /**
     * Called after an app-open ad is dismissed and the next loads have been requested.
     */
    public interface OnDismissListener {
        void onDismissed();
    }
}
