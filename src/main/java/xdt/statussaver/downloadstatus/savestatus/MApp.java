/*
 * Application class that sets up process-wide services and keeps app-level state in static and
 * instance fields. onCreate configures the WebView data directory in every process. Only the main
 * package process also gets the activity list, database and Once initialisation, lifecycle
 * callbacks, Firebase, billing, Adjust and the ad units. The lifecycle callbacks count started
 * activities to spot returns from the background, reconnect billing, route those resumes through
 * Navigator and keep inBackground current. Purchase and SKU lists, filled through the add and
 * clear helpers, feed getPlanName and the VIP checks.
 */
package xdt.statussaver.downloadstatus.savestatus;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.share.Navigator;
import app.share.PackageUtils;
import app.scrape.sources.WebViewManager;
import app.status.BillingManager;
import app.ads.AdManager;
import app.analytics.AnalyticsHelper;
import app.prefs.PreferenceStore;
import jonathanfinerty.once.Once;
import com.xd.daemon.ServiceScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.service.TempService;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.EditImageActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.SplashActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.TrialActivity;
import xdt.statussaver.downloadstatus.savestatus.view.MyMaterialHeader;

public class MApp extends Application {
    static {
        // SmartRefreshLayout 2.x makes no header or footer of its own: these carry the pulls to the listeners.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MyMaterialHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * Assigned in attachBaseContext, before onCreate, so getInstance and getAppContext work from
     * that point on.
     */
    public static MApp instance;
    /**
     * 1 when the app is entered through SplashActivity or EditImageActivity and 2 for any other
     * first started activity. It is rewritten on each start from a zero count unless pendingResume
     * is set.
     */
    public static int launchSource = 1;

    public static int currentPage;
    public static int previousPage;
    /**
     * When true, the next start from a zero count skips the launchSource update and
     * Navigator.handleResume once, then resets to false.
     */
    public static boolean pendingResume;

    public static boolean recentSilentNotice;
    public static int dialogMode;
    public static int appliedCount;
    public static int pendingCount;
    public static boolean unlockNoticeEnabled;

    // Billing state
    public BillingManager billingManager;
    public Purchase currentPurchase;

    public List<Purchase> subscriptionPurchases = new ArrayList<>();
    public List<Purchase> lifetimePurchases = new ArrayList<>();

    public List<String> lifetimeSkus = new ArrayList<>();
    public List<String> subscriptionSkus = new ArrayList<>();
    public boolean loaded = false;
    public static boolean premiumFlag;
    public static boolean inBackground;
    /**
     * Created only in the main process branch of onCreate; register and unregister rely on it
     * having been created there.
     */
    public List<BaseActivity> activities;

    /**
     * Number of activities between onStart and onStop; 0 means none is visible.
     */
    public int activityCount = 0;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity act, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity act) {
            // A zero count means this is the first visible activity, either at launch or on return
            // from the background.
            if (activityCount == 0) {
                // Reopens billing retries and reconnects through getBillingManager whenever the
                // app comes to the foreground.
                BillingManager.retryEnabled = true;
                getBillingManager();

                if (pendingResume) {
                    // Still counts this activity, because the early return skips the increment
                    // below.
                    activityCount++;
                    pendingResume = false;
                    return;
                }

                if (act instanceof SplashActivity || act instanceof EditImageActivity) {
                    launchSource = 1;
                } else {
                    launchSource = 2;
                    Navigator.handleResume(act, null);
                }
            }
            activityCount++;

            // Clear background flag while an activity is started
            if (activityCount > 0) {
                inBackground = false;
            }
        }

        @Override
        public void onActivityResumed(Activity act) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity act) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity act) {
            activityCount--;

            // Logs only when the last visible activity to stop is the trial page.
            if (activityCount == 0 && act instanceof TrialActivity) {
                AnalyticsHelper.getInstance(getAppContext())
                        .logEvent("guidepage_exit_app", "1", "1");
            }

            // Mark as app went to background
            if (activityCount <= 0) {
                // A count of 0 after a stop means no activity is visible any more.
                inBackground = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity act, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity act) {}
    };

    public static void goHome(Context context) {
        try {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);

            // Checks for a home activity first; if none resolves, or if anything throws, the
            // context is cast to Activity and finished, so callers should pass an Activity.
            if (launcherIntent.resolveActivity(context.getPackageManager()) != null) {
                safeStartActivity(context, launcherIntent);
            } else {
                ((Activity) context).finish();
            }
        } catch (Exception ignored) {
            ((Activity) context).finish();
        }
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static MApp getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // Installs secondary dex files early, before classes from them are loaded.
        MultiDex.install(this);
    }

    // --- Billing-related helpers ---
    public void addLifetimePurchase(Purchase purchase) {
        lifetimePurchases.add(purchase);
    }

    public void addLifetimeSku(String sku) {
        lifetimeSkus.add(sku);
    }

    public void addSubscriptionSku(String sku) {
        subscriptionSkus.add(sku);
    }

    public void addSubscriptionPurchase(Purchase purchase) {
        subscriptionPurchases.add(purchase);
    }

    /**
     * Clears the same list as resetSubscriptionPurchases.
     */
    public void clearSubscriptionPurchases() {
        subscriptionPurchases.clear();
    }

    public void clearLifetimeSkus() {
        lifetimeSkus.clear();
    }

    public void clearSubscriptionSkus() {
        subscriptionSkus.clear();
    }

    public void resetSubscriptionPurchases() {
        subscriptionPurchases.clear();
    }

    public void registerActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void unregisterActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    public Purchase getCurrentPurchase() {
        return currentPurchase;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WebViewManager.getInstance().destroyWebViews();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
    }

    public BillingManager getBillingManager() {
        // Starts a new connection whenever the manager reports it is not ready, then returns the
        // same instance.
        if (!billingManager.isReady()) {
            initBilling();
        }
        return billingManager;
    }

    /**
     * Finds this process by matching its pid in the running-process list. It returns null when
     * there is no match, and also when the list is null, since the NullPointerException is caught.
     */
    public final String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (NullPointerException ignored) {}
        return null;
    }

    /**
     * Picks a plan in the order lifetime, then yearly, then monthly, and as a side effect sets
     * currentPurchase to a matching purchase. For example, with subscription SKUs [vip_month], the
     * first branch fails for lack of vip_lifetime and the second for lack of vip_year, so the loop
     * selects the first purchase whose first SKU is vip_month. The monthly string is also returned
     * when no VIP SKU is held at all.
     */
    public String getPlanName() {
        if (lifetimeSkus.size() > 0 && lifetimeSkus.contains("vip_lifetime")) {
            if (lifetimePurchases.size() > 0) {
                currentPurchase = lifetimePurchases.get(0);
            }
            return getString(R.string.premium_lifetime_option);
        } else if (subscriptionSkus.size() > 0 && subscriptionSkus.contains("vip_year")) {
            for (Purchase p : subscriptionPurchases) {
                // Compares only each purchase's first SKU.
                if (p.getSkus().get(0).equals("vip_year")) {
                    currentPurchase = p;
                    break;
                }
            }
            return getString(R.string.premium_in_year);
        } else {
            for (Purchase p : subscriptionPurchases) {
                if (p.getSkus().get(0).equals("vip_month")) {
                    currentPurchase = p;
                    break;
                }
            }
            return getString(R.string.premium_option2);
        }
    }

    public boolean isLifetimeVip() {
        return lifetimeSkus.contains("vip_lifetime");
    }

    /**
     * True if any one of the three plan SKUs is held.
     */
    public boolean hasAnyVip() {
        return lifetimeSkus.contains("vip_lifetime")
                || subscriptionSkus.contains("vip_year")
                || subscriptionSkus.contains("vip_month");
    }

    public boolean isYearlyVip() {
        return subscriptionSkus.contains("vip_year");
    }

    /**
     * Replaces billingManager with the singleton and starts its connection; it runs at startup and
     * again from getBillingManager whenever the manager is not ready.
     */
    public void initBilling() {
        billingManager = BillingManager.getInstance();
        billingManager.startConnection();
    }

    /**
     * From Android P, WebView data directories cannot be shared between processes, so processes
     * other than the main package get their own suffix. This must run before any WebView is
     * created in the process.
     */
    public final void initWebViewDataDir() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String process = getProcessName(this);
                // A null process name is left alone, because no suffix can be built from it.
                if (!"xdt.statussaver.downloadstatus.savestatus".equals(process) && process != null) {
                    WebView.setDataDirectorySuffix(process);
                }
            }
        } catch (Exception ignored) {}
    }

    public void setLoaded(boolean val) {
        this.loaded = val;
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is silently ignored.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lxdt/statussaver/downloadstatus/savestatus/MApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        initWebViewDataDir();

        // Setup background task
        ServiceScheduler.schedule(getAppContext(), TempService.class, 360_000);

        // Everything below runs only in the main package process; other processes stop after the
        // WebView setup and the scheduler call.
        String process = getProcessName(this);
        if ("xdt.statussaver.downloadstatus.savestatus".equals(process)) {
            activities = new ArrayList<>();

            // True when PackageUtils.hoursSince reports 8 or fewer for the stored silent time.
            recentSilentNotice = PackageUtils.hoursSince(app.prefs.AdManager.getSilentTime()) <= 8;

            Once.initialise(getAppContext());
            LitePal.initialize(getAppContext());
            // Registered only here, so activity counting and inBackground are kept up to date only
            // in the main process.
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
            // Init Firebase
            FirebaseApp.initializeApp(getAppContext());
            FirebaseAnalytics.getInstance(this);

            PreferenceStore store = new PreferenceStore("leave_one_day");
            // Resets the leave_one_day value to 0 on every main process start.
            store.putInt(getAppContext(), "leave_one_day", 0);

            // Init Billing
            initBilling();

            // Setup Adjust
            AdjustConfig adjustCfg = new AdjustConfig(this, "ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
            // Allows Adjust to send while the app is in the background and sets verbose SDK
            // logging.
            adjustCfg.setSendInBackground(true);
            adjustCfg.setLogLevel(LogLevel.VERBOSE);

            Adjust.setPushToken("ADJUST_APP_TOKEN", this);
            // Adjust's onResume and onPause are called from the lifecycle callbacks registered
            // above.
            Adjust.onCreate(adjustCfg);

            // Ad unit IDs
            List<String> unitIds = Arrays.asList(
                    "AD_UNIT_ID_1", "AD_UNIT_ID_2", "AD_UNIT_ID_3",
                    "AD_UNIT_ID_4", "AD_UNIT_ID_5", "AD_UNIT_ID_6",
                    "AD_UNIT_ID_7", "AD_UNIT_ID_8"
            );

            // AdMob ad unit IDs
            List<String> fallbackUnitIds = Arrays.asList(
                    "ca-app-pub-0000000000000000/0000000001",
                    "ca-app-pub-0000000000000000/0000000002",
                    "ca-app-pub-0000000000000000/0000000003"
            );

            // The chained calls add both unit lists before init, which receives the application
            // and SplashActivity.
            AdManager adManager = AdManager.getInstance();
            adManager.addAdUnitIds(unitIds)
                     .addExtraUnitIds(fallbackUnitIds)
                     .init(instance, SplashActivity.class);
        }
    }
}
