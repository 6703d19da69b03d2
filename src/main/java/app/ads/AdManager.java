/*
 * Manages interstitial ads through AppLovin MAX from one shared instance. Unit ids are added
 * first, then init starts the Google Mobile Ads and AppLovin SDKs and hands any app-open ids to
 * AppOpenManager. preloadAds and loadAd create a MaxInterstitialAd per unit, and onAdLoaded
 * records it in loadedAds. show displays the first ready ad in adUnitIds order and keeps its unit
 * in currentUnitId. The listener callbacks then log analytics, raise the daily show count in
 * AdPrefs, replace the used ad with a new load and report to the AdCallback. Any load needs a live
 * Activity in activityRef, which each show or readiness check replaces.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;

import app.callback.AdCallback;
import app.callback.AdConfig;
import app.share.LogUtils;
import app.analytics.AnalyticsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * インタースティシャル広告（AppLovin MAX）を管理する AdManager。
 *
 * - 表示試行毎に activityRef を更新。
 */
public class AdManager {

    /**
     * The instance is created when this holder class is first initialized, so every getInstance
     * call returns the same AdManager.
     */
    public static class AdManagerHolder {
        public static final AdManager INSTANCE = new AdManager();
        public static AdManager get() { return INSTANCE;}

    }

    public static AdManager getInstance() {
        return AdManagerHolder.get();
    }

    /**
     * Held weakly so a finished Activity can be collected; loadAd does nothing while this is null
     * or cleared.
     */
    public WeakReference<Activity> activityRef;
    public Application application;
    public AdCallback listener;
    public AdConfig config;

    public String adType;
    /**
     * Order matters: show tries units front to back, and intervalOf turns a unit's position into
     * its analytics label.
     */
    public final List<String> adUnitIds = new ArrayList<>();   // Interstitial 用
    public final List<String> extraUnitIds = new ArrayList<>();// AppOpen 用（AppOpenManager へ渡す）
    /**
     * Keyed by ad unit id; an entry appears only from onAdLoaded and is removed when its ad is
     * displayed or fails to display.
     */
    public final Map<String, MaxInterstitialAd> loadedAds = new HashMap<>();

    /**
     * Set just before showAd and cleared by the display, display-failure and hidden callbacks;
     * while it is non-null, show tries no further units.
     */
    public String currentUnitId = null;

    public boolean loadPending = false;

    public AdManager addAdUnitIds(List<String> units) { adUnitIds.addAll(units); return this; }
    public AdManager addExtraUnitIds(List<String> units) { extraUnitIds.addAll(units); return this; }

    public void init(Application context, Class<?> activity) {
        this.application = context;
        // The missing-id check only applies while ads are allowed, so an empty list passes when
        // ads are disabled or today's limit is reached.
        if (adUnitIds.isEmpty() && AdPrefs.canShowAds(context.getApplicationContext())) {
            throw new RuntimeException("InterstitialAd id is null");
        }
        MobileAds.initialize(application, initializationStatus -> { });
        // App-open ads are set up only if extra unit ids were added before init.
        if (extraUnitIds.size() > 0) {
            AppOpenManager.getInstance().init(application, activity, extraUnitIds);
        }
        initSdks();
    }

    public final void initSdks() {
        AdSettings.setDataProcessingOptions(new String[]{});
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(application.getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(application.getApplicationContext(), configuration -> LogUtils.log("ADManager","AppLovinSdk init:" + configuration.toString()));
    }

    public void setActivity(Activity act) {
        if (activityRef != null) { activityRef.clear(); activityRef = null; }
        activityRef = new WeakReference<>(act);
    }

    /**
     * 事前ロード。activity参照が未設定ならこの時点で保持。
     */
    public void preloadAds(Activity activity) {
        // init must have run first, because application is dereferenced here.
        if (!AdPrefs.canShowAds(application.getApplicationContext())) return;

        // ★ activityRef が未設定ならここでセット
        if (this.activityRef == null) {
            this.activityRef = new WeakReference<>(activity);
        }

        // An absent unit is loaded; a stored but not-ready ad is dropped and reloaded; a ready ad
        // is kept as it is.
        for (String unit : adUnitIds) {
            if (!loadedAds.containsKey(unit)) {
                loadAd(unit);
            } else {
                MaxInterstitialAd ad = loadedAds.get(unit);
                if (ad != null && !ad.isReady()) {
                    loadedAds.remove(unit);
                    loadAd(unit);
                }
            }
        }
    }

    /**
     * Only checks that some entry exists, not that any of them is ready; use isAdReady for that.
     */
    public boolean hasLoadedAds() {
        return !loadedAds.isEmpty() && AdPrefs.canShowAds(application.getApplicationContext());
    }

    /**
     * Also replaces activityRef with act, so later loads are bound to this Activity.
     */
    public boolean isAdReady(Activity act) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(act);

        // With nothing loaded yet, a preload is started and false is returned even if the limits
        // would allow an ad.
        if (loadedAds.isEmpty()) {
            if (activityRef.get() != null) {
                preloadAds(activityRef.get());
            }
            return false;
        }
        // isRequestThrottled records the request time whenever it returns false, so two checks 3 s
        // apart with a 5000 ms interval make the second return false.
        if (AdPrefs.isRequestThrottled() || !AdPrefs.canShowAds(application.getApplicationContext())) return false;
        for (MaxInterstitialAd ad : loadedAds.values()) if (ad.isReady()) return true;
        return false;
    }

    public void show(Activity act, String type, AdCallback cb) {
        LogUtils.log("ADManager", "type:" + type);
        this.adType = type;
        this.listener = cb;

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(act);

        if (!AdPrefs.canShowAds(application.getApplicationContext())) {
            // When ads are off, nothing is shown or loaded; a callback set is told why.
            if (listener != null) {
                listener.onAdFailed(adType, "ad switch had closed");
            }
            return;
        }

        // Each pass either shows a ready ad, which sets currentUnitId and stops the loop, or
        // starts a load for a unit not yet stored. With units [A, B, C], A not stored and B ready,
        // A starts loading, B is shown and C is skipped.
        for (String unit : adUnitIds) {
            if (currentUnitId != null) break;
            showIfReady(unit);
        }
    }

    /**
     * A stored ad that is not ready is neither shown nor reloaded here.
     */
    public final void showIfReady(String unit) {
        if (loadedAds.containsKey(unit)) {
            MaxInterstitialAd ad = loadedAds.get(unit);
            if (ad != null && ad.isReady()) {
                currentUnitId = unit;
                ad.showAd();
            }
        } else {
            loadAd(unit);
        }
    }

    public final void loadAd(String unitId) {
        if (activityRef == null || activityRef.get() == null) {
            // Activity が無ければロードしない
            return;
        }
        // A new ad object is built on every call, bound to whichever Activity activityRef holds
        // now.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(unitId, activityRef.get());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogUtils.log("ADManager", "onAdLoaded");
                // AdConfig への通知は未対応のため、設定されていれば失敗させる
                if (config != null) throw null;
                // The first loaded instance for a unit is kept; a later load for a unit already
                // stored is not recorded.
                if (!loadedAds.containsKey(maxAd.getAdUnitId())) {
                    loadedAds.put(maxAd.getAdUnitId(), interstitialAd);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                LogUtils.log("ADManager", "onAdDisplayed");
                AnalyticsHelper.getInstance(application.getApplicationContext()).logEvent("Adshow", "null", "null");
                // The second event adds the unit's position label, e.g. the unit at index 2 logs
                // "Adshow_9".
                AnalyticsHelper.getInstance(application.getApplicationContext()).logEvent("Adshow" + "_" + intervalOf(currentUnitId), "null", "null");
                // This count is what canShowAds compares with the daily limit.
                AdPrefs.incrementShowCount(application.getApplicationContext());
                // The spent ad is removed and a replacement requested, so the same ad object is
                // not shown twice.
                if (currentUnitId != null) {
                    loadedAds.remove(currentUnitId);
                    loadAd(currentUnitId);
                    currentUnitId = null;
                    if (listener != null) listener.onAdShowed(adType);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                LogUtils.log("ADManager", "onAdClicked");
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                LogUtils.log("ADManager", "onAdLoadFailed:" + maxError.getMessage());
                // AdConfig への通知は未対応のため、設定されていれば失敗させる
                if (config != null) throw null;
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                LogUtils.log("ADManager", "onAdDisplayFailed");
                // Same cleanup as after a display, but the AdCallback gets the error message
                // instead of onAdShowed.
                if (currentUnitId != null) {
                    loadedAds.remove(currentUnitId);
                    loadAd(currentUnitId);
                    currentUnitId = null;
                    if (listener != null) listener.onAdFailed(adType, maxError.getMessage());
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                LogUtils.log("ADManager", "onAdHidden");
                if (listener != null) listener.onAdDismissed(adType);
                // The hidden ad's unit is reloaded only while the Activity is still alive;
                // currentUnitId is cleared regardless so the next show can pick a unit.
                if (activityRef != null && activityRef.get() != null) loadAd(maxAd.getAdUnitId());
                currentUnitId = null;
            }
        });

        // Each paid impression is reported to Adjust in USD with its network, unit and placement.
        interstitialAd.setRevenueListener(ad -> {
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
            adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
            adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
            Adjust.trackAdRevenue(adjustAdRevenue);
        });

        interstitialAd.loadAd();
    }

    public void release() {
        // Only the callback is dropped; loaded ads and the Activity reference stay.
        if (listener != null) listener = null;
    }

    /**
     * 保持している Activity 参照を解放する。
     */
    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }


    // ユニットの並び順に応じたラベル（見つからなければ先頭扱い）
    public final String intervalOf(String unitId) {
        int index = 0;
        for (int i = 0; i < adUnitIds.size(); i++) {
            if (unitId.equals(adUnitIds.get(i))) { index = i; break; }
        }
        // Positions come in pairs: index 0–1 gives "12", 2–3 "9", 4–5 "6", 6 "3", 7 "1", and a
        // ninth or later unit gives "".
        switch (index) {
            case 0: case 1: return "12";
            case 2: case 3: return "9";
            case 4: case 5: return "6";
            case 6: return "3";
            case 7: return "1";
            default: return "";
        }
    }
}
