/*
 * Runs the four-tab main screen of the status saver. Before that screen is built, it takes the
 * user past a one-time policy dialog and a storage-access check. onCreate either shows the policy
 * dialog or goes straight to checkStoragePermission, and every path that grants access ends in
 * initViews. Until initViews runs, the tab views, fragments, pager and ad manager stay null. Ad
 * requests arrive as ADEvent on EventBus, and their type is held in pendingAction. When an
 * interstitial closes, fails or is not shown, that action is either re-posted as AdClosedInfo or
 * turned into an app exit. The public static flags isStarted and isResumed track lifecycle state.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;
import razerdp.basepopup.BasePopupWindow;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import app.ads.AdManager;
import app.analytics.AnalyticsHelper;
import app.callback.AdCallback;
import com.xd.daemon.ServiceScheduler;

import jonathanfinerty.once.Once;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.FragmentListPagerAdapter;
import app.base.fragment.BaseLayoutFragment;
import app.status.StatusLoader;
import app.home.StatusListFragment;
import app.home.DownloadFragment;
import app.home.GifFragment;
import xdt.statussaver.downloadstatus.savestatus.ui.fragment.MainFragment;
import app.home.TrendsTabsFragment;
import app.share.FileUtils;
import app.share.UrlConfig;
import app.share.TaskRunner;
import app.share.AdjustTracker;
import app.share.PackageUtils;
import app.share.HistoryManager;
import app.share.Navigator;
import app.share.LogUtils;
import app.share.PermissionChecker;
import app.dialog.SettingsPromptDialog;
import app.dialog.RatingDialog;
import app.dialog.PolicyDialog;
import app.dialog.ButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.ADEvent;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.HistoryInfo;
import xdt.statussaver.downloadstatus.savestatus.service.TempService;
import xdt.statussaver.downloadstatus.savestatus.view.MyViewPager;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set true in onStart. Set false when an interstitial is dismissed or fails to show while an
     * action is pending. Being static, its value is kept per process, not per activity instance.
     */
    public static boolean isStarted;
    public static boolean isAdLoaded;
    /**
     * True between onResume and onPause. selectTab and the praise and user-group dialogs all
     * return early while it is false.
     */
    public static boolean isResumed;
    public static boolean isPraiseShown;
    public boolean isInitialized = false;
    /**
     * Index of the selected tab, 0 to 3. It is set by onPageSelected and by the tab click
     * handlers, and read through getCurrentTab.
     */
    public int currentTab = 0;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts. The picked tree URI, or null if the user backs out, goes to
     * onFolderPicked.
     */
    public ActivityResultLauncher<Uri> folderPicker = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), this::onFolderPicked);

    /**
     * Opens the group link with an ACTION_VIEW intent, and any exception from the launch is
     * swallowed. Even then the group is marked joined and the popup is closed, so
     * showUserGroupIfNeeded never offers it again.
     */
    private void openUserGroup(String url, BasePopupWindow joinGroupCallback) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        } catch (Exception e) {
        }
        Once.markDone("join_user_group");
        joinGroupCallback.dismiss();
    }


    /**
     * Holds the activity only through a WeakReference, so a queued message cannot keep a finished
     * activity alive. It declares no message handling of its own.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<MainActivity> activityRef;

        public ActivityHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public ActivityHandler activityHandler;
    public View permissionView;
    /**
     * Null until initFragments runs from initViews, and the list order fixes the tab indexes.
     * selectTab checks for null, but setSelectionMode and selectAllStatuses cast index 0 to
     * MainFragment directly.
     */
    public ArrayList<BaseLayoutFragment> fragments;
    public ArrayList<String> tabTitles;
    public MyViewPager viewPager;
    public View bottomBar;
    public TextView thirdTab;
    public TextView fourthTab;
    public TextView homeTab;
    public TextView secondTab;
    public TextView titleView;
    public View titleBar;
    public ImageView helpIcon;
    public TextView hideButton;
    public CheckBox selectCheckBox;
    public View selectionPanel;
    public ImageView actionIcon;
    public ImageButton fabButton;
    /**
     * Title shown for the home tab. It is the first app-name title from initTitle, or the
     * status_tab string when there are none.
     */
    public String tabTitle;
    public View overlayView;
    public FrameLayout adContainer;
    public MaxAdView adView;
    public AdManager adManager;
    /**
     * Type of the latest ADEvent, reset to "" once its follow-up has run. The value "exit_app"
     * closes the app instead of posting AdClosedInfo.
     */
    public String pendingAction;

    /**
     * The result map goes to onPermissionsResult, which switches to tab 2 only when every
     * requested permission was granted.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionsResult);

    /**
     * Built on the first showPraiseIfNeeded call and reused for every later one.
     */
    public RatingDialog praiseDialog = null;
    public PolicyDialog policyDialog;


    /**
     * Passed to adManager.show in onAdEvent. Dismissal and show failure finish the pending action
     * the same way, so the follow-up still runs when the ad cannot be displayed.
     */
    public AdCallback adListener = new AdCallback() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdShowed(String placement) {
        }

        @Override
        public void onAdShowFailed(String placement, String error) {
            // An empty pendingAction means the action was already handled or none was set, so a
            // late callback posts nothing.
            if (TextUtils.isEmpty(pendingAction)) {
                return;
            }
            isStarted = false;
            if (pendingAction == null) {
                return;
            }
            // "exit_app" closes the app through Navigator. Any other action goes back to
            // subscribers as AdClosedInfo so they can continue what the ad interrupted.
            if (!pendingAction.equals("exit_app")) {
                EventBus.getDefault().post(new AdClosedInfo(pendingAction));
            } else {
                Navigator.exitApp(MainActivity.this);
            }
            // Clearing the action makes a second callback for the same ad a no-op.
            pendingAction = "";
        }

        @Override
        public void onAdDismissed(String placement) {
            // Same guard as in onAdShowFailed: without a pending action the dismissal is ignored
            // and isStarted keeps its value.
            if (TextUtils.isEmpty(pendingAction)) {
                return;
            }
            isStarted = false;
            if (!pendingAction.equals("exit_app")) {
                EventBus.getDefault().post(new AdClosedInfo(pendingAction));
            } else {
                Navigator.exitApp(MainActivity.this);
            }
            pendingAction = "";
        }
    };

    /**
     * Accepts only a picked tree whose URI contains the fixed external-storage media prefix. A
     * null result (user cancelled) or any other folder shows the prompt again.
     */
    private void onFolderPicked(Uri uri) {
        if (uri != null && uri.toString().contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia")) {
            permissionView.setVisibility(View.GONE);
            // Persisting the read and write grant lets it survive restarts. On Android 11 and up,
            // checkStoragePermission only counts persisted grants, so without this step the prompt
            // would return on every launch.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            initViews();
            showInterstitialOrPaywall();
        } else {
            showFolderPrompt();
        }
    }

    /**
     * ANDs every result together, so an empty map counts as granted. For example, {READ: true,
     * WRITE: false} gives false and the tab does not change.
     */
    private void onPermissionsResult(Map<String, Boolean> map) {
        boolean allGranted = true;
        for (Boolean bool : map.values()) {
            allGranted = allGranted && bool;
        }
        if (allGranted) {
            // selectTab itself returns early while the views are not built or the activity is not
            // resumed.
            selectTab(2);
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onOpenFolderClick(View view) {
        MApp.pendingResume = true;
        // The path of Android/media under external storage is passed to the picker as its input
        // URI.
        folderPicker.launch(Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Android/media/"));
    }

    /**
     * VIP users go to subscription management; everyone else goes to the trial offer.
     */
    private void onFabClick(View view) {
        if (MApp.getInstance().hasAnyVip()) {
            Navigator.openVipManage(this);
        } else {
            Navigator.openTrial(this);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs about 500 ms after a "status_details_ad" event and first checks that the activity is
     * still alive and resumed. The dialog is created once. After it is shown, today's
     * "show_praise_<date>" key is recorded, so onAdEvent takes the user-group path for the rest of
     * that day.
     */
    private void showPraiseIfNeeded() {
        if (isFinishing() || isDestroyed() || !isResumed) {
            return;
        }
        if (praiseDialog == null) {
            praiseDialog = new RatingDialog(this, R.style.CountDialog);
            praiseDialog.setSubmitListener(this::onPraiseRated)
                    .setCloseListener((dialog, view) -> {
                    })
                    .setup();
        }
        if (!isResumed || praiseDialog == null) {
            return;
        }
        praiseDialog.show();
        // The key includes the formatted current date, so the praise dialog can come back on a
        // later day.
        Once.markDone("show_praise_" + PackageUtils.formatDashDate(System.currentTimeMillis()));
    }

    /**
     * Creates the policy dialog on first use. Confirming it calls onStatementClick, which records
     * "STATEMENT" so onCreate skips this dialog on later launches.
     */
    private void showStatement() {
        if (policyDialog == null) {
            policyDialog = new PolicyDialog(this, R.style.CountDialog);
            policyDialog.setConfirmListener(this::onStatementClick).setup();
        }
        policyDialog.show();
    }

    private void showUserGroupIfNeeded() {
        // Shows at most once per day and never again after the user joined. Each check is a Once
        // key; the daily one embeds today's date.
        if (isFinishing() || isDestroyed() || !isResumed || Once.beenDone("join_user_group") || Once.beenDone("show_user_group_" + PackageUtils.formatDashDate(System.currentTimeMillis()))) {
            return;
        }
        // The link depends on the device locale's language code. An empty result shows nothing and
        // leaves the day unmarked, so a later event can try again.
        final String url = UrlConfig.getUrl(getResources().getConfiguration().locale.getLanguage());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The popup's callback receives the popup itself, so openUserGroup can dismiss it.
        new ButtonDialog(this, joinGroupCallback -> {
            openUserGroup(url, joinGroupCallback);
        }).showPopupWindow();
        Once.markDone("show_user_group_" + PackageUtils.formatDashDate(System.currentTimeMillis()));
    }

    /**
     * Records acceptance before checking storage, so the policy dialog is not shown again on later
     * launches.
     */
    private void onStatementClick(View view) {
        Once.markDone("STATEMENT");
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        // On Android 11 and up, access means any persisted URI grant. With none, the folder prompt
        // is shown; otherwise the views are built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (getContentResolver().getPersistedUriPermissions().size() == 0) {
                showFolderPrompt();
                return;
            } else {
                initViews();
                return;
            }
        }
        // for Android 10 & below
        if (PermissionChecker.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Runs only when PermissionChecker.checkPermissions returns true. On false nothing
            // more happens here, and onRequestPermissionsResult builds the views if a later
            // request is granted.
            initViews();
        }
    }

    /**
     * Reports the current subscription to Adjust only after a minimum time since purchase: more
     * than 24 hours for "vip_month" and more than 72 hours for "vip_year". Only the first SKU is
     * read. For example, a monthly purchase made 30 hours ago is tracked, while a yearly one of
     * the same age is not.
     */
    private void checkVipPurchase() {
        // now calculate subscription duration
        if (MApp.getInstance().hasAnyVip() && MApp.getInstance().getCurrentPurchase() != null) {
            Purchase purchase = MApp.getInstance().getCurrentPurchase();
            int hoursSince = PackageUtils.hoursSince(purchase.getPurchaseTime());
            if (purchase.getSkus().get(0).equals("vip_month")) {
                if (hoursSince > 24) {
                    AdjustTracker.getInstance().trackPurchase(purchase.getSkus().get(0));
                }
            } else if (purchase.getSkus().get(0).equals("vip_year")) {
                if (hoursSince > 72) {
                    AdjustTracker.getInstance().trackPurchase(purchase.getSkus().get(0));
                }
            }
        }
    }

    /**
     * Shows the popup that points the user to app settings. It is called when request 999 returns
     * without storage access.
     */
    public void showSettingsPrompt() {
        new SettingsPromptDialog(this).showPopupWindow();
    }

    private void showFolderPrompt() {
        permissionView.setVisibility(View.VISIBLE);
        CardView cancelButton = findViewById(R.id.permission_back_btn_container);
        CardView openFolderButton = findViewById(R.id.open_btn_container);
        cancelButton.setOnClickListener(this::onCancelClick);
        openFolderButton.setOnClickListener(this::onOpenFolderClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The whole body is wrapped so that an exception from selectTab or the prompt is logged
        // rather than crashing the result delivery.
        try {
            // Request 789 opens tab 2, but only on success.
            if (resultCode == RESULT_OK && 789 == requestCode) {
                currentTab = 2;
                selectTab(2);
            }
            // Request 999 shows the settings prompt whenever PermissionChecker.isGranted is false,
            // whatever the result code.
            if (requestCode == 999 && !PermissionChecker.isGranted()) {
                showSettingsPrompt();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, and each event is logged as "adaction_<type>".
     * "status_details_ad" never shows an interstitial but leads to the praise or user-group
     * dialog. Any other type shows an interstitial when one is ready and the user has no VIP.
     * Otherwise the follow-up runs at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(ADEvent event) {
        AnalyticsHelper.getInstance(this).logEvent("adaction_" + event.getType(), "1", "1");
        pendingAction = event.getType();
        if ("status_details_ad".equals(this.pendingAction)) {
            // The praise dialog is skipped when isOpenFirst is true or praise was already shown
            // today. For example, the second "status_details_ad" of a day goes to the user-group
            // check.
            if (app.prefs.AdManager.isOpenFirst() || Once.beenDone("show_praise_" + PackageUtils.formatDashDate(System.currentTimeMillis()))) {
                // The 500 ms pause runs in the task given to TaskRunner's deferred manager, and
                // the dialog check follows in its done callback.
                TaskRunner.getDeferredManager().when(() -> {
                    TaskRunner.sleep(500L);
                }).done(result -> showUserGroupIfNeeded());
            } else {
                TaskRunner.getDeferredManager().when(() -> {
                    TaskRunner.sleep(500L);
                }).done(result -> showPraiseIfNeeded());
            }
        } else if (adManager != null && adManager.isAdReady(this) && !MApp.getInstance().hasAnyVip()) {
            // adListener finishes pendingAction when the ad is dismissed or fails to show.
            adManager.show(this, pendingAction, adListener);
        } else {
            // Without an ad (none ready, or initViews has not run yet) the follow-up runs at once.
            // "enter_app" and file actions post nothing.
            if ("exit_app".equals(pendingAction)) {
                Navigator.exitApp(this);
            } else if (!"enter_app".equals(pendingAction) && !FileUtils.isFileAction(pendingAction)) {
                EventBus.getDefault().post(new AdClosedInfo(pendingAction));
            }
            pendingAction = "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through Navigator.exitApp instead of the default finish.
        Navigator.exitApp(this);
    }

    /** Select-all: every status of the home tab's list is checked. */
    public void selectAllStatuses() {
        // Only entries of type 2 whose source is not "status_recommend" are checked. Other rows
        // keep their state, so the count shown can be smaller than the list.
        StatusListFragment statusList = ((MainFragment) fragments.get(0)).statusFragment;
        // Clearing first keeps a repeated select-all from adding the same entries twice.
        statusList.selectedItems.clear();
        for (DownloadInfo info : statusList.adapter.items) {
            if (info.getType() == 2 && !"status_recommend".equals(info.getSource())) {
                info.setChecked(true);
                statusList.selectedItems.add(info);
            }
        }
        statusList.adapter.notifyDataSetChanged();
        // The select-all checkbox text doubles as the selected-item counter.
        updateSelectionCount(statusList.selectedItems.size());
    }

    /**
     * Central click handler for the tab labels, the selection bar, settings and help. Each tab
     * label sets currentTab and then selects that page. A NullPointerException, for example from
     * fragments still being null before initViews, is logged instead of crashing.
     */
    public void onClickEvent(View view) {

        try {
            if (view == homeTab) {
                currentTab = 0;
                selectTab(0);
            } else if (view == secondTab) {
                currentTab = 1;
                selectTab(1);
            } else if (view == thirdTab) {
                currentTab = 2;
                selectTab(2);
            } else if (view == fourthTab) {
                currentTab = 3;
                selectTab(3);
            } else if (view == findViewById(R.id.btnCancel)) {
                setSelectionMode(false);
                selectCheckBox.setChecked(false);
                setSelectionVisibility(View.GONE);
            } else if (view == selectCheckBox) {
                if (((CheckBox) view).isChecked()) {
                    selectAllStatuses();
                } else {
                    // Unchecking the box calls setSelectionMode(true), which unchecks every row
                    // and resets the count to 0 while selection mode stays on.
                    setSelectionMode(true);

                }
            } else if (view == findViewById(R.id.btnSetting)) {
                Navigator.openSettings(this, null);
                // previousPage takes the previous currentPage before currentPage gets the code for
                // the new screen. Tabs use 0, 14, 5 and 15; settings uses 8 and feedback uses 13.
                MApp.previousPage = MApp.currentPage;
                MApp.currentPage = 8;
            } else if (view == hideButton) {
                selectCheckBox.setChecked(false);
                setSelectionVisibility(View.GONE);
            } else if (view == findViewById(R.id.btnSelect)) {
                ((MainFragment) fragments.get(0)).statusFragment.downloadItems(false);
                setSelectionMode(false);
                selectCheckBox.setChecked(false);
                setSelectionVisibility(View.GONE);
            } else if (view == helpIcon) {
                Navigator.openHelp(this);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the window draw its own system bar backgrounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.activity_main);
        ServiceScheduler.start(TempService.class);
        activityHandler = new ActivityHandler(this);
        // Registered here and unregistered in onDestroy, so onAdEvent and addHistory receive
        // events for the activity's whole life.
        EventBus.getDefault().register(this);
        // Must be found before checkStoragePermission, because showFolderPrompt and onFolderPicked
        // change its visibility.
        permissionView = findViewById(R.id.permission_view);
        if (Once.beenDone("STATEMENT")) {
            checkStoragePermission();
        } else {
            showStatement();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the departure time and marks the app not loaded before the ad manager singleton is
        // released.
        app.prefs.AdManager.saveRecentDepartureTime(this);
        MApp.getInstance().setLoaded(false);
        try {
            EventBus.getDefault().unregister(this);
            AdManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adContainer is always set when adView exists, because loadBannerAd assigns the container
        // before creating the view.
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
            adView.destroy();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra "destination" defaults to 987. Only 986 opens tab 1; any other value,
        // including a missing extra, opens tab 0.
        if (intent.getIntExtra("destination", 987) == 986) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Stops every player from the JZVideoPlayer library so playback does not continue behind
        // another screen.
        JZVideoPlayer.releaseAllVideos();
        // Hides the banner and stops its refresh while paused; onResume restores it for users
        // without VIP.
        hideAdView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as not granted. For
        // example, [GRANTED, DENIED] also ends as not granted.
        boolean granted = grantResults.length != 0;
        for (int result : grantResults) {
            // A single denial blocks initialisation.
            if (result == PackageManager.PERMISSION_DENIED) {
                granted = false;
            }
        }
        if (granted) {
            AnalyticsHelper.getInstance(this).logEvent("permission_success", "1", "1");
            initViews();
            // The one-time trial screen is offered right after the first successful grant.
            showInterstitialOrPaywall();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // With VIP, the floating button switches to the manage icon and the banner stays hidden.
        // Without VIP, an existing banner is shown again and resumes refreshing.
        if (MApp.getInstance().hasAnyVip()) {
            if (fabButton != null) {
                fabButton.setImageResource(R.drawable.ic_vip_manage);
            }
            hideAdView();
        } else {
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted is set here; in this class it is cleared only by adListener.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A rating of 0 shows a toast and keeps the dialog open. A rating of 5 opens the store page
     * and records "show_praise". Ratings 1 to 4 open feedback and set the page codes. For example,
     * rating 4 leads to feedback.
     */
    private void onPraiseRated(RatingDialog ratingDialog, View view, int rating) {
        if (rating > 0) {
            if (rating > 4) {
                Navigator.openStoreRating(this);
                Once.markDone("show_praise");
            } else {
                Navigator.openFeedback(this, null);
                MApp.previousPage = MApp.currentPage;
                MApp.currentPage = 13;
            }
            ratingDialog.dismiss();
            return;
        }
        Toast.makeText(this, R.string.empty_praise, Toast.LENGTH_SHORT).show();
    }

    public void initListeners() {
    }

    /**
     * Same as tapping the second tab label.
     */
    public void selectSecondTab() {
        currentTab = 1;
        selectTab(1);
    }

    /**
     * Tab indexes follow the fragment order in initFragments: 0 home (status list and saved), 1
     * playback, 2 GIF, 3 downloads.
     */
    public void selectTab(int which) {
        // Returns early before initViews (fragments null), for an index outside 0 to size-1, while
        // finishing, or while paused, so calls made in those states are dropped. For example,
        // which = 4 with four fragments gives 4 > 3, and nothing changes.
        if (fragments == null || which > this.fragments.size() - 1 || which < 0 || isDestroyed() || isFinishing() || !isResumed) {
            return;
        }
        LogUtils.log(getLogTag(), "changeTitle:" + which);
        // Moves the pager first; each branch then records the previous page code and sets the
        // title and the selected label.
        viewPager.setCurrentItem(which);
        if (which == 0) {
            MApp.previousPage = MApp.currentPage;
            MApp.currentPage = 0;
            titleView.setText(this.tabTitle);
            homeTab.setSelected(true);
            secondTab.setSelected(false);
            thirdTab.setSelected(false);
            fourthTab.setSelected(false);
            actionIcon.setVisibility(View.GONE);
            fabButton.setVisibility(View.VISIBLE);
            helpIcon.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        } else if (which == 1) {
            MApp.previousPage = MApp.currentPage;
            MApp.currentPage = 14;
            titleView.setText(R.string.status_trends);
            homeTab.setSelected(false);
            secondTab.setSelected(true);
            thirdTab.setSelected(false);
            fourthTab.setSelected(false);
            actionIcon.setVisibility(View.GONE);
            fabButton.setVisibility(View.VISIBLE);
            helpIcon.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        } else if (which == 2) {
            MApp.previousPage = MApp.currentPage;
            MApp.currentPage = 5;
            helpIcon.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
            fabButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.title_gif);
            homeTab.setSelected(false);
            secondTab.setSelected(false);
            thirdTab.setSelected(true);
            fourthTab.setSelected(false);
        } else if (which == 3) {
            MApp.previousPage = MApp.currentPage;
            MApp.currentPage = 15;
            titleView.setText(R.string.tab_downloads);
            homeTab.setSelected(false);
            secondTab.setSelected(false);
            thirdTab.setSelected(false);
            fourthTab.setSelected(true);
        }
    }

    private void showInterstitialOrPaywall() {
        // Opens the trial screen once for a user without VIP; the flag in app.prefs.AdManager
        // keeps it from opening again.
        if (!MApp.getInstance().hasAnyVip() && !app.prefs.AdManager.isTrialShown()) {
            app.prefs.AdManager.markTrialShown();
            Navigator.openTrial(this);
        }
    }

    /**
     * Enters (true) or leaves (false) the multi-select of the home tab's status list, with no row
     * checked. Leaving keeps the fragment's selectedItems for a save that is still running.
     */
    public void setSelectionMode(boolean show) {
        StatusListFragment statusList = ((MainFragment) fragments.get(0)).statusFragment;
        // Both directions clear every row's check first.
        statusList.adapter.clearSelection();
        statusList.adapter.selectionMode = show;
        if (show) {
            statusList.selectedItems.clear();
            // Entering selection mode empties selectedItems and resets the counter to 0.
            updateSelectionCount(0);
        }
    }

    /**
     * Slides the view down by the bottom bar's height over 400 ms and sets it to GONE only when
     * the animation ends. A null view is ignored.
     */
    private void hideWithAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        // With one value, ObjectAnimator animates from the view's current translation to this
        // target.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", bottomBar.getHeight());
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                view.setVisibility(View.GONE);
            }
        });
        translationY.setDuration(400L);
        translationY.start();
    }

    public void setSelectionVisibility(int visibility) {
        // The checkbox switches visibility at once, while the panel is animated.
        if (selectCheckBox.getVisibility() != visibility) {
            selectCheckBox.setVisibility(visibility);
        }
        // The panel animates only when its visibility actually changes, so repeated calls do not
        // restart a slide.
        if (selectionPanel.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                // The panel must be visible before it slides in, or the animation would not be
                // seen.
                selectionPanel.setVisibility(visibility);
                showWithAnimation(selectionPanel);
            } else {
                hideWithAnimation(selectionPanel);
            }
        }
    }

    /**
     * Moves the view to minus the bottom bar's height, which is the reverse of hideWithAnimation,
     * over 400 ms.
     */
    private void showWithAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -bottomBar.getHeight());
        translationY.setDuration(400L);
        translationY.start();
    }

    /**
     * VIP users get no banner. The MaxAdView is created once and reused. Each call clears the
     * container, adds the view and loads a new ad.
     */
    private void loadBannerAd() {
        MApp mApp = MApp.getInstance();
        if (mApp.hasAnyVip()) {
            return;
        }
        adContainer = findViewById(R.id.ad_container);
        if (adView == null) {
            adView = new MaxAdView(getString(R.string.max_banner_id), this);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                    LogUtils.log("MainActivity", "onAdClicked");
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                    LogUtils.log("MainActivity", "onAdCollapsed");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    LogUtils.log("MainActivity", "onAdDisplayFailed");
                    // A failed display or load hides the banner and stops refresh until onResume
                    // or a later load shows it again.
                    adView.setVisibility(View.GONE);
                    adView.stopAutoRefresh();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    LogUtils.log("MainActivity", "onAdDisplayed");
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                    LogUtils.log("MainActivity", "onAdExpanded");
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    LogUtils.log("MainActivity", "onAdHidden");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    LogUtils.log("MainActivity", "onAdLoadFailed");
                    adView.setVisibility(View.GONE);
                    adView.stopAutoRefresh();
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    LogUtils.log("MainActivity", "onAdLoaded");
                    // Checks VIP again at load time, since a purchase may have been made after the
                    // request.
                    if (!MApp.getInstance().hasAnyVip()) {
                        adView.setVisibility(View.VISIBLE);
                        adView.startAutoRefresh();
                        adContainer.setVisibility(View.VISIBLE);
                        AppLovinSdkUtils.Size adSize = maxAd.getSize();
                        int width = adSize.getWidth();
                        int height = adSize.getHeight();
                        // The ad size is given in dp and is converted to pixels for the layout
                        // params. For example, a 320×50 dp banner at density 2 becomes 640×100 px.
                        int heightPx = AppLovinSdkUtils.dpToPx(MainActivity.this, height);
                        int widthPx = AppLovinSdkUtils.dpToPx(MainActivity.this, width);
                        adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
                    }
                }
            });

            // Each paid impression is reported to Adjust with revenue in USD plus network, unit
            // and placement.
            adView.setRevenueListener(ad -> {
                AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adRevenue.setRevenue(ad.getRevenue(), "USD");
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adRevenue);
            });
        }
        // Removing the old children keeps the reused adView from being added to the container
        // twice.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void initViews() {
        // The ad manager and banner come first, then the title. Views are found before
        // initFragments because it needs viewPager. initViews is reached from several grant paths,
        // and each call builds a new fragment list and pager adapter.
        initAdManager();
        loadBannerAd();
        initTitle();
        helpIcon = findViewById(R.id.actionHelp);
        homeTab = findViewById(R.id.homeTab);
        secondTab = findViewById(R.id.secondTab);
        thirdTab = findViewById(R.id.thirdTab);
        fourthTab = findViewById(R.id.fourthTab);
        viewPager = findViewById(R.id.viewPager);
        actionIcon = findViewById(R.id.actionImg);
        selectCheckBox = findViewById(R.id.selectAll);
        selectionPanel = findViewById(R.id.selectLayout);
        hideButton = findViewById(R.id.hideButton);
        bottomBar = findViewById(R.id.bottom);
        fabButton = findViewById(R.id.fab);
        overlayView = findViewById(R.id.overlayView);
        fabButton.setOnClickListener(this::onFabClick);
        initFragments();
        initListeners();
        homeTab.setSelected(true);
        // Routes through the click handler so tab 0 is selected; this takes effect only while the
        // activity is resumed.
        onClickEvent(homeTab);
        // Purchase reporting is attempted on each build until the "report_adjust_revenue" key is
        // recorded.
        if (!Once.beenDone("report_adjust_revenue")) {
            checkVipPurchase();
        }
    }

    private void initTitle() {
        titleBar = findViewById(R.id.title);
        titleView = findViewById(R.id.titleInfo);
        // Each resource id is resolved to a string. An empty array falls back to the status_tab
        // string for the home title.
        int[] titles = StatusLoader.getInstance().getAppNameResIds(this);
        tabTitles = new ArrayList<>();
        for (int title : titles) {
            tabTitles.add(getString(title));
        }
        if (tabTitles.size() > 0) {
            tabTitle = tabTitles.get(0);
        } else {
            tabTitle = getString(R.string.status_tab);
        }
        titleView.setText(tabTitle);
    }

    /**
     * The add order defines the tab indexes used by selectTab and the click handlers.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(TrendsTabsFragment.newInstance());
        fragments.add(GifFragment.newInstance());
        fragments.add(DownloadFragment.newInstance());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        // An offscreen limit equal to the fragment count (4) keeps every page alive, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
    }

    private void initAdManager() {
        adManager = AdManager.getInstance();

    }

    /**
     * Delivered on a background thread, so the history record is saved off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void addHistory(HistoryInfo historyInfo) {
        HistoryManager.saveHistory(historyInfo);
    }

    private void hideAdView() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }

    public void hideOverlay() {
        if (overlayView != null)
            overlayView.setVisibility(View.GONE);
    }

    /** Set once the status tab has shown its first result. */
    public boolean statusesShown;
    public static boolean showSummary;

    /** The status tab's action button enters selection mode and opens the selection bar. */
    public void onActionClick() {
        setSelectionMode(true);
        setSelectionVisibility(View.VISIBLE);
    }

    public void updateSelectionCount(int count) {
        // Null-safe because it can run before initViews has found the checkbox.
        if (selectCheckBox != null) {
            selectCheckBox.setText(String.valueOf(count));
        }
    }

    /** Shows on the downloads tab how many saved items were not opened yet. */
    public void refreshDownloadCount() {
        if (fourthTab == null) {
            return;
        }
        int unplayed = 0;
        // Queries LitePal on the calling thread for rows whose downloadStatus is "over" and counts
        // those not yet played. For example, 5 finished items with 2 played show "(3)", and zero
        // shows the plain label.
        for (DownloadInfo info : LitePal.where("downloadStatus = ?", "over").find(DownloadInfo.class)) {
            if (!info.isPlay()) {
                unplayed++;
            }
        }
        fourthTab.setText(unplayed > 0 ? getString(R.string.tab_downloads) + " (" + unplayed + ")" : getString(R.string.tab_downloads));
    }
}
