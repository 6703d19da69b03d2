/*
 * Shows the statuses that StatusLoader returns for the current statusType in a two-column grid,
 * and lets the user preview them, share them or copy them into the app's status folder. Loading
 * and copying run through TaskRunner's deferred manager, and each done callback updates the
 * adapter and the empty view. EventBus events (DownloadResult, RefreshVideoEvent, DeleteEvent)
 * carry copy results back to the rows. selectedItems is the shared working set: check, share, more
 * and auto-save actions fill it before downloadItems, shareItems or refreshAdapter read it. The
 * resumed flag, true between onResume and onPause, decides whether the confirm and share dialogs
 * appear.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;

import app.ads.AdPrefs;

import app.analytics.AnalyticsHelper;

import jonathanfinerty.once.Once;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.StatusAdapter;
import app.base.fragment.BaseListFragment;
import app.status.StatusLoader;
import app.prefs.AdManager;
import app.share.FileUtils;
import app.share.ToastUtils;
import app.share.TaskRunner;
import app.share.PackageUtils;
import app.share.StorageManager;
import app.share.Navigator;
import app.share.SpacingDecoration;
import app.share.LogUtils;
import app.share.PermissionChecker;
import app.share.SafeClickListener;
import app.share.ShareUtils;
import app.dialog.LoadingDialog;
import app.dialog.NewStatusesDialog;
import app.dialog.CountdownDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.ADEvent;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DeleteEvent;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadResult;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshEvent;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.model.StatusInfo;
import xdt.statussaver.downloadstatus.savestatus.model.StatusVideoInfo;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.GuideActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

public class StatusListFragment extends BaseListFragment<RecyclerView.Adapter>
        implements StatusAdapter.ItemClickListener {

    /**
     * Static, so it is shared by every instance. While it is false, the next onStatusesLoaded
     * shows the startup dialog and writes the status table, then sets it to true.
     */
    public static boolean startupDialogShown;
    /**
     * Set to true when the NewStatusesDialog is confirmed or dismissed. onStatusesLoaded will only
     * switch tabs once this is true.
     */
    public static boolean adDialogClosed;
    /**
     * When true, the next RefreshVideoEvent whose status is "over" shares that file and then
     * resets this flag.
     */
    public boolean shareAfterDownload = false;
    /**
     * Recomputed in onViewCreated and passed to the first reloadItems. It is cleared once the
     * enter dialog has been shown.
     */
    public boolean showEnterDialog = true;
    public boolean resumed = false;
    /**
     * Written on the background thread by downloadSelected and read on the main thread by
     * onDownloadFinished. It holds the outcome of the last copy attempted, not of the whole batch.
     */
    public boolean downloadSucceeded = false;
    /**
     * Passed to StatusLoader on every load. Type 888 suppresses the guide entry, while
     * saveStatusesToDb always loads type 777 whatever this value is.
     */
    public int statusType = 777;
    /**
     * Working set for share and download actions. Each action clears or fills it before use, so
     * its contents depend on the last action taken.
     */
    public ArrayList<DownloadInfo> selectedItems = new ArrayList<>();

    public static StatusListFragment newInstance() {
        return new StatusListFragment();
    }

    public RecyclerView recyclerView;
    public StatusAdapter adapter;
    public View emptyView;
    public TextView emptyText;
    public ImageView refreshButton;
    public TextView actionText;
    public RelativeLayout guideLayout;
    public RelativeLayout settingsLayout;
    public RelativeLayout emptyLayout;
    public RelativeLayout cleanLayout;
    public RelativeLayout extraLayout;

    /**
     * Cast from getActivity() in onCreate, so the host must be a MainActivity.
     */
    public MainActivity mainActivity;
    /**
     * Both countdown dialogs are built lazily and reused. onStop nulls them if they were showing,
     * so the next share builds fresh ones.
     */
    public CountdownDialog shareCountdownDialog;
    public CountdownDialog openCountdownDialog;
    /**
     * Kept until a click on it runs onConfirmClick, which nulls it. Until then, showConfirmDialog
     * reuses it with its first title and action.
     */
    public LoadingDialog confirmDialog;
    /**
     * Set by the guide and settings clicks. The next onResume consumes it by calling
     * enterStatusApp.
     */
    public boolean pendingEnter = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_status_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws a ClassCastException if the host activity is of any other type.
        mainActivity = (MainActivity) getActivity();
        AnalyticsHelper.getInstance(getContext()).logEvent("access_homepage", "1", "1");
    }

    /**
     * Runs on a TaskRunner background thread, started from reloadItems.
     */
    private List<DownloadInfo> loadStatuses() throws Exception {
        return StatusLoader.getInstance().getStatuses(statusType);
    }

    /**
     * Main-thread result of reloadItems. It fills the adapter or shows the empty view, may switch
     * tabs on the first load, and runs the one-time startup dialog and database save.
     */
    private void onStatusesLoaded(boolean showEnter, List<DownloadInfo> list) {
        if (list != null && list.size() > 0 && adapter != null) {
            // The guide entry goes at index 0 until onItemPreview marks "main_play_guide" done.
            // For example, 3 loaded statuses reach the adapter as 4 items with the guide first.
            if (!Once.beenDone("main_play_guide") && statusType != 888) {
                DownloadInfo guideVideo = StatusLoader.createGuideVideo(mainActivity);
                if (guideVideo != null) {
                    list.add(0, guideVideo);
                }
            }
            adapter.setItems(list);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Auto-save copies the whole shown list, guide entry included. It passes switchTab
            // true, so no "downloading" toast and no finish dialog appear.
            if (AdManager.isAutoSaveEnabled()) {
                selectedItems.clear();
                selectedItems.addAll(list);
                downloadItems(true);
            }
        } else {
            LogUtils.debug(getSimpleName(), "empty:");
            recyclerView.setVisibility(View.GONE);
            // The empty message is set only while the fragment is visible and the view is bound,
            // but the grid is hidden in every case.
            if (emptyText != null && isVisible()) {
                emptyText.setText(R.string.pleas_open_wa);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // This is considered only on the activity's first load, with no non-recommended items and
        // the ad dialog already closed. The first such time only marks "one_open_status"; later
        // ones select tab 1.
        if (mainActivity != null && !mainActivity.statusesShown && adapter != null && adapter.countNonRecommended() == 0 && adDialogClosed) {
            if (Once.beenDone("one_open_status")) {
                mainActivity.selectTab(1);
            } else {
                Once.markDone("one_open_status");
            }
        }
        // statusesShown is set after the tab check, so a later reload cannot trigger the tab
        // switch again for this activity.
        if (mainActivity != null) {
            mainActivity.statusesShown = true;
            mainActivity.hideOverlay();
        }
        if (!startupDialogShown) {
            startupDialogShown = true;
            if (AdPrefs.canShowAds(mainActivity) && isAdded()) {
                // With dialogMode 1 the enter confirm dialog is shown, and only when showEnter is
                // true. Any other mode shows NewStatusesDialog, with the countUnsavedDownloads
                // value formatted into the text when it is non-zero.
                if (MApp.dialogMode == 1) {
                    if (showEnter) {
                        showConfirmDialog(getString(R.string.pre_interstitial_first_dialog_title), getString(R.string.pre_interstitial_first_dialog_txt), "enter_app", false);
                        showEnterDialog = false;
                    }
                } else {
                    // countUnsavedDownloads is evaluated twice here: once to test it and once to
                    // format the message.
                    if (list != null && countUnsavedDownloads(list) != 0) {
                        String format = String.format(MApp.getAppContext().getString(R.string.dwon_ad_content), countUnsavedDownloads(list));
                        showAdDialog(format, format, true);
                    } else {
                        showAdDialog(getString(R.string.dwon_ad), getString(R.string.dwon_ad_dxt), false);
                    }
                }
            }
            // Runs once along with the startup dialog, even when ads cannot be shown.
            saveStatusesToDb();
        }
    }

    private List<DownloadInfo> loadStatusesForEnter() throws Exception {
        return StatusLoader.getInstance().getStatuses(statusType);
    }

    /**
     * Main-thread result of enterStatusApp. Unlike onStatusesLoaded, it copies before the guide
     * entry is inserted, so the guide is not in the auto-save set. It also rewrites the status
     * table on every entry and does not null-check adapter.
     */
    private void onEnterStatusesLoaded(List<DownloadInfo> list) {
        if (list != null && list.size() > 0) {
            if (AdManager.isAutoSaveEnabled()) {
                selectedItems.clear();
                selectedItems.addAll(list);
                downloadItems(true);
            }
            saveStatusesToDb();
            if (!Once.beenDone("main_play_guide") && statusType != 888) {
                DownloadInfo guideVideo = StatusLoader.createGuideVideo(mainActivity);
                if (guideVideo != null) {
                    list.add(0, guideVideo);
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(list);
            emptyView.setVisibility(View.GONE);
            // selectedItems gets a copy of the shown items, including the guide entry when it was
            // inserted, so later clear, add, download or share calls leave the adapter's list alone.
            selectedItems = new ArrayList<>(adapter.items);
            return;
        }
        // On an empty or null load the adapter is cleared too, so old rows do not stay behind the
        // empty message.
        recyclerView.setVisibility(View.GONE);
        adapter.setItems(null);
        emptyText.setText(R.string.pleas_open_wa);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void onCleanLayoutClick(View v) {
        Navigator.openSettings(mainActivity);
    }

    private void onExtraLayoutClick(View v) {
        Navigator.openMore(mainActivity);
    }

    /** The status-video feed opens on the first tag the remote config stored; its chips lead to the others. */
    private void onStatusVideoClick(View v) {
        // Takes the first stored row whose title is not the literal string "null". When there is
        // none, it passes that literal string as the tag.
        List<StatusVideoInfo> first = LitePal.where("title != ?", "null").limit(1).find(StatusVideoInfo.class);
        Navigator.openTagPage(mainActivity, first.isEmpty() ? "null" : first.get(0).getTitle());
    }

    private void onEmptyTextClick(View v) {
        startFragmentActivity(this, new Intent(v.getContext(), GuideActivity.class));
    }

    /**
     * Posts the dialog's action for whoever subscribes to ADEvent. Nulling the field makes the
     * next showConfirmDialog build a new dialog with its own title and action, instead of reusing
     * this one.
     */
    private void onConfirmClick(String action, View v) {
        EventBus.getDefault().post(new ADEvent(action));
        confirmDialog = null;
    }

    /**
     * Last step of the share chain: share countdown, then open countdown, then this call.
     */
    private void shareSelectedToWhatsApp() {
        shareItems(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is guarded because the view can be recreated while this instance is still
        // registered. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // No enter dialog for users with a VIP state, or on the first app open. Clearing the
        // first-open flag gives the next launch its dialog.
        showEnterDialog = !MApp.getInstance().hasAnyVip() && !AdManager.isOpenFirst();
        if (AdManager.isOpenFirst()) {
            AdManager.markNotFirstOpen();
        }
        initViews(view);
    }

    public final <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    public final void initViews(View view) {
        recyclerView = findView(view, R.id.rv_main_status);
        emptyView = findView(view, R.id.empty_view);
        emptyText = findView(view, R.id.tx_guide);
        refreshButton = findView(view, R.id.iv_refresh);
        actionText = findView(view, R.id.tv_action);
        guideLayout = findView(view, R.id.layout_guide);
        settingsLayout = findView(view, R.id.layout_setting);
        emptyLayout = findView(view, R.id.rl_empty);
        cleanLayout = findView(view, R.id.layout21);
        extraLayout = findView(view, R.id.layout20);

        // The guide click sets pendingEnter, so the onResume that follows the return from the
        // permission request calls enterStatusApp.
        guideLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                MApp.pendingResume = true;
                setPendingEnter(StatusListFragment.this, true);
                PermissionChecker.requestAccess(getMainActivity(StatusListFragment.this));
            }
        });
        settingsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                setPendingEnter(StatusListFragment.this, true);
                Navigator.openSettings(getMainActivity(StatusListFragment.this));
            }
        });
        cleanLayout.setOnClickListener(this::onCleanLayoutClick);
        extraLayout.setOnClickListener(this::onExtraLayoutClick);
        findView(view, R.id.tv_status_video).setOnClickListener(this::onStatusVideoClick);
        findView(view, R.id.tv_favorite).setOnClickListener(v -> Navigator.openFavorites(mainActivity));
        actionText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                getMainActivity(StatusListFragment.this).onActionClick();
            }
        });
        refreshButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                callEnterWhatsApp(StatusListFragment.this);
            }
        });
        adapter = new StatusAdapter(mainActivity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        // Recommendation titles, banner ads and the go-to-app row take both columns, and every
        // other row takes one. For example, a title row then three statuses fill three grid lines:
        // one for the title, then two, then one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getStatusAdapter(StatusListFragment.this).getItemViewType(position);
                return (viewType == DownloadInfo.TYPE_RECOMMEND_TITLE || viewType == DownloadInfo.TYPE_BANNER_AD || viewType == DownloadInfo.TYPE_GO_WHATSAPP) ? 2 : 1;
            }
        });
        // With nested scrolling off, the grid leaves scrolling to the enclosing layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(mainActivity, R.dimen.dp_7));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        emptyText.setOnClickListener(this::onEmptyTextClick);
        // The tip layouts are set before the first load, which passes showEnterDialog so the
        // startup dialog can appear.
        updateLayouts();
        reloadItems(showEnterDialog);
    }

    public final void reloadItems(boolean sendAd) {
        // Returns when the view is not bound yet, since the callback would touch unbound views.
        if (recyclerView == null) {
            return;
        }
        TaskRunner.getDeferredManager().when(() -> loadStatuses())
                .done(items -> onStatusesLoaded(sendAd, items));
    }

    /**
     * Reloads with showEnter true. That only matters if the startup block has not run yet.
     */
    public void setStatusType(int type) {
        statusType = type;
        reloadItems(true);
    }

    public final void enterIfWhatsAppInstalled() {
        // Checks for the package "com.whatsapp". Without it, only a toast appears and nothing is
        // loaded.
        if (PackageUtils.isPackageInstalled(mainActivity, "com.whatsapp")) {
            enterStatusApp();
        } else {
            ToastUtils.showToast(R.string.pls_install_wa);
        }
    }

    public final void enterStatusApp() {
        // The confirm dialog is requested before the load starts, and it only shows while the
        // fragment is resumed.
        showConfirmDialog(getString(R.string.pre_interstitial_first_dialog_title), getString(R.string.pre_interstitial_first_dialog_txt), "enter_app", false);
        TaskRunner.getDeferredManager().when(() -> loadStatusesForEnter())
                .done(items -> onEnterStatusesLoaded(items));
    }

    /**
     * Each tip is shown at most once, because AdManager is marked the first time the tip is made
     * visible. With permission granted, the guide tip is always hidden.
     */
    public final void updateLayouts() {
        if (PermissionChecker.isGranted(mainActivity)) {
            guideLayout.setVisibility(View.GONE);
            if (AdManager.isAutoSaveEnabled() || MApp.getInstance().hasAnyVip() || AdManager.isAutoSaveTipsShown()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                AdManager.markAutoSaveTipsShown();
                settingsLayout.setVisibility(View.VISIBLE);
            }
        } else if (!AdManager.isNotificationTipsShown()) {
            AdManager.markNotificationTipsShown();
            guideLayout.setVisibility(View.VISIBLE);
        } else if (AdManager.isAutoSaveEnabled() || MApp.getInstance().hasAnyVip() || AdManager.isAutoSaveTipsShown()) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            AdManager.markAutoSaveTipsShown();
            settingsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemPreview(ArrayList<DownloadInfo> items, int pos) {
        if (items != null && pos >= 0 && items.size() != 0) {
            DownloadInfo info = items.get(pos);
            if ("guide".equals(info.getSource())) {
                Navigator.playGuide(mainActivity);
                MApp.previousPage = MApp.currentPage;
                MApp.currentPage = 11;
                adapter.removeGuideItem();
                Once.markDone("main_play_guide");
            } else if (!FileUtils.isInvalidPath(info.getAbsolutePath())) {
                Bundle bundle = new Bundle();
                // The player gets only real .mp4 statuses: the guide, recommendation entries and
                // types 1, 60 and 61 are left out. For example, in [guide, a.mp4, b.jpg, c.mp4],
                // tapping c sends [a, c] with position 1.
                if (info.getAbsolutePath().endsWith(".mp4")) {
                    ArrayList<DownloadInfo> videos = new ArrayList<>();
                    for (DownloadInfo item : items) {
                        if (!"guide".equals(item.getSource())
                                && 1 != item.getType()
                                && 60 != item.getType()
                                && 61 != item.getType()
                                && !"status_recommend".equals(item.getSource())
                                && item.getAbsolutePath() != null
                                && item.getAbsolutePath().endsWith(".mp4")) {
                            videos.add(item);
                        }
                    }
                    bundle.putInt("video_position", videos.indexOf(info));
                    bundle.putSerializable("media_info", videos);
                    bundle.putInt("extra_type", 0);
                    bundle.putString("extra_from", "wa");
                    // The player plays a content-URI status from its copy in the cache folder.
                    TaskRunner.getDeferredManager().when(() -> {
                        for (DownloadInfo video : videos) {
                            if (video.getAbsolutePath().startsWith("content")) {
                                StorageManager.getInstance().saveUriIfAbsent(mainActivity, Uri.parse(video.getAbsolutePath()));
                            }
                        }
                    }).done(result -> Navigator.openVideoPlayer(mainActivity, bundle));
                } else {
                    // An image opens alone, without the rest of the list.
                    bundle.putSerializable("media_info", info);
                    bundle.putInt("extra_type", 0);
                    bundle.putString("extra_from", "wa");
                    Navigator.openImageViewer(mainActivity, bundle);
                }
            }
        }
    }

    /**
     * Replaces the whole StatusInfo table on a background thread with the type 777 statuses. The
     * delete comes before the empty check, so an empty load leaves the table empty.
     */
    public final void saveStatusesToDb() {
        TaskRunner.getDeferredManager().when(() -> {
            LitePal.deleteAll(StatusInfo.class);
            ArrayList<DownloadInfo> statuses = new ArrayList<>(StatusLoader.getInstance().getStatuses(777));
            if (statuses.size() <= 0) {
                return;
            }
            for (DownloadInfo info : statuses) {
                new StatusInfo(info).save();
            }
        });
    }

    @Override
    public void onShareClick(DownloadInfo info) {
        selectedItems.clear();
        if ("guide".equals(info.getSource())) {
            ShareUtils.shareApp(mainActivity);
        } else {
            selectedItems.add(info);
            showShareCountdown();
        }
    }

    public final void showShareCountdown() {
        if (shareCountdownDialog == null) {
            shareCountdownDialog = new CountdownDialog(mainActivity, R.style.CountDialog);
            shareCountdownDialog.setAutoDismissMillis(1000L)
                    .setMessage(getString(R.string.share_txt))
                    .setDismissListener(this::showOpenCountdown)
                    .setup();
        }
        // When the fragment is not resumed, nothing is shown, so the dismiss listener never fires
        // and no share happens.
        if (resumed) {
            shareCountdownDialog.show();
        }
    }

    public void showOpenCountdown() {
        if (openCountdownDialog == null) {
            openCountdownDialog = new CountdownDialog(mainActivity, R.style.CountDialog);
            openCountdownDialog.setAutoDismissMillis(2000L)
                    .setMessage(getString(R.string.rate_txt))
                    .setDismissListener(this::shareSelectedToWhatsApp)
                    .setup();
        }
        // Unlike the first countdown, this one is shown even when the fragment is not resumed.
        openCountdownDialog.show();
    }

    /**
     * Builds one URI per selected item, skipping nulls. When no URIs result, it returns before
     * sharing or refreshing.
     */
    public final void shareItems(boolean openWhatsApp) {
        if (mainActivity == null) {
            return;
        }
        if (selectedItems != null && selectedItems.size() > 0) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (DownloadInfo item : selectedItems) {
                if (item == null) {
                    continue;
                }
                // A saved item is shared from its copy in the status folder, and a name without a
                // dot gets ".mp4". For example, "abc" becomes statusDir/abc.mp4.
                if ("over".equals(item.getDownloadStatus())) {
                    String path = item.getFileName().contains(".")
                            ? StorageManager.getInstance().getFilesStatusDir() + File.separator + item.getFileName()
                            : StorageManager.getInstance().getFilesStatusDir() + File.separator + item.getFileName() + ".mp4";
                    File file = new File(path);
                    uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".FileProvider", file)
                            : Uri.fromFile(file));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uris.add(Uri.parse(item.getAbsolutePath()));
                } else {
                    File file = new File(item.getAbsolutePath());
                    uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".FileProvider", file)
                            : Uri.fromFile(file));
                }
            }
            if (uris.size() == 0) {
                return;
            }
            if (openWhatsApp) {
                ShareUtils.shareMultipleToWhatsApp(mainActivity, uris, null);
            } else {
                ShareUtils.shareFiles(mainActivity, uris, null);
            }
            // Pushes the selected items' current states into the rows and clears the checked state
            // after sharing.
            refreshAdapter();
        }
    }

    /**
     * The boolean is passed to setCompleted: the download-finished dialog passes true, and the
     * enter dialog passes false.
     */
    public final void showConfirmDialog(String title, String message, String action, boolean isError) {
        if (confirmDialog == null) {
            confirmDialog = new LoadingDialog(mainActivity, R.style.CountDialog);
            confirmDialog.setCompleted(isError)
                    .setTitleText(title)
                    .setMessage(message)
                    .setClickListener(v -> onConfirmClick(action, v))
                    .setup();
        }
        if (resumed) {
            confirmDialog.show();
        }
    }

    public final void showAdDialog(String title, String message, boolean showAd) {
        try {
            // Gives up when the fragment is not visible or not attached. Any exception while
            // building or showing the dialog is discarded, so no dialog appears.
            if (!isVisible() || mainActivity == null || !isAdded()) {
                return;
            }
            // Returning true for a back key with repeat count 0 consumes the press, so back does
            // not close the dialog.
            DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) ->
                    keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            // Confirming posts "enter_app" and closes the dialog. Either path, confirm or dismiss,
            // sets adDialogClosed.
            NewStatusesDialog dialog = new NewStatusesDialog(mainActivity, d -> {
                adDialogClosed = true;
                EventBus.getDefault().post(new ADEvent("enter_app"));
                d.dismiss();
            });
            dialog.setOnDismissListener(d -> adDialogClosed = true);
            dialog.setOnKeyListener(keyListener);
            dialog.setContent(title, message, showAd);
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    public void downloadItems(boolean switchTab) {
        // With nothing selected, nothing is copied and no events are posted.
        if (selectedItems.size() <= 0) {
            return;
        }
        // The background copy walks its own snapshot, so checks and shares on the main thread
        // meanwhile leave it alone.
        ArrayList<DownloadInfo> items = new ArrayList<>(selectedItems);
        TaskRunner.getDeferredManager().when(() -> downloadSelected(items, switchTab))
                .done(v -> onDownloadFinished(switchTab, v));
    }

    /**
     * Runs on a background thread. The first DownloadResult holds the "downloading" text only for
     * manual downloads, which showDownload filters out; with switchTab true its text is null and
     * it is ignored.
     */
    private void downloadSelected(ArrayList<DownloadInfo> items, boolean switchTab) {
        downloadSucceeded = false;
        DownloadResult result = new DownloadResult();
        if (!switchTab) {
            result.setResult(getString(R.string.downloading));
        }
        EventBus.getDefault().post(result);
        for (DownloadInfo item : items) {
            // The guide entry is saved to the database only when no saved guide row exists yet,
            // and a RefreshVideoEvent then tells the rows.
            if ("guide".equals(item.getSource())) {
                List<DownloadInfo> exists = LitePal.where("downloadStatus =? and Source = ?", "over", "guide")
                        .find(DownloadInfo.class);
                if (exists == null || exists.size() == 0) {
                    item.setCompleteTime(System.currentTimeMillis());
                    item.save();
                    RefreshVideoEvent event = new RefreshVideoEvent(item);
                    EventBus.getDefault().post(event);
                }
            } else {
                File dest = new File(StorageManager.getInstance().getFilesStatusDir() + File.separator + item.getFileName());
                // A single-item request for a file that already exists posts "has_download" and
                // stops without posting RefreshEvent. In a batch, existing files are skipped.
                if (dest.exists() && items.size() == 1) {
                    result.setResult(getString(R.string.has_download));
                    EventBus.getDefault().post(result);
                    return;
                } else if (!dest.exists()) {
                    item.setStartTime(System.currentTimeMillis());
                    // The status folder is created on demand before the first copy into it.
                    File parent = new File(dest.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // On Android 11 and later the source is a content URI copied by
                    // saveUriToStatusFolder; older versions copy the file path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Uri src = Uri.parse(item.getAbsolutePath());
                        downloadSucceeded = StorageManager.getInstance().saveUriToStatusFolder(getContext(), src);
                    } else {
                        File src = new File(item.getAbsolutePath());
                        downloadSucceeded = StorageManager.getInstance().copyFile(src, dest);
                    }
                    // On success the item is moved to point at its copy and marked "over", then
                    // saved and posted. For example, [fails, succeeds, already exists] ends with
                    // downloadSucceeded true.
                    if (downloadSucceeded) {
                        item.setDir(dest.getParent());
                        item.setAbsolutePath(dest.getAbsolutePath());
                        item.setDownloadStatus("over");
                        item.setCompleteTime(System.currentTimeMillis());
                        item.setThumb(dest.getAbsolutePath());
                        item.save();
                        EventBus.getDefault().post(item);
                    }
                }
            }
        }
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * Runs on the main thread. It refreshes the rows from selectedItems as it is now, which may
     * differ from the snapshot that was copied.
     */
    private void onDownloadFinished(boolean switchTab, Void result) {
        refreshAdapter();
        // The finish dialog is shown only for manual downloads whose last copy succeeded.
        if (!switchTab && downloadSucceeded) {
            showConfirmDialog(getString(R.string.dwon_over), getString(R.string.dwon_over_ad), "download_status", true);
        }
    }

    public final void refreshAdapter() {
        // Each selected item updates its row, then every check mark is cleared.
        for (DownloadInfo item : selectedItems) {
            adapter.updateItemStatus(item);
        }
        adapter.clearSelection();
    }

    @Override
    public void onItemChecked(DownloadInfo info, boolean isChecked) {
        if (isChecked) {
            selectedItems.add(info);
        } else {
            selectedItems.remove(info);
        }
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.updateSelectionCount(selectedItems.size());
        }
    }

    @Override
    public void onItemMore(DownloadInfo info, View view) {
        selectedItems.clear();
        selectedItems.add(info);
        downloadItems(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only dialogs that are showing are dismissed and nulled. Those not showing are kept for
        // reuse.
        if (shareCountdownDialog != null && shareCountdownDialog.isShowing()) {
            shareCountdownDialog.dismiss();
            shareCountdownDialog = null;
        }
        if (openCountdownDialog != null && openCountdownDialog.isShowing()) {
            openCountdownDialog.dismiss();
            openCountdownDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears MainActivity.showSummary once the adapter exists, while "sum_status" is not yet
        // done.
        if (adapter != null && !Once.beenDone("sum_status") && MainActivity.showSummary) {
            MainActivity.showSummary = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownload(DownloadResult result) {
        if (!isVisible()) {
            return;
        }
        if (result.getResult() == null) {
            return;
        }
        if (!result.getResult().equals(mainActivity.getString(R.string.downloading))) {
            ToastUtils.showText(result.getResult());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(AdClosedInfo info) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshVideoEvent event) {
        DownloadInfo info = event.getDownloadInfo();
        if ("download".equals(info.getDownloadStatus())) {
            adapter.updateItemStatus(info);
        } else if ("over".equals(info.getDownloadStatus())) {
            if (shareAfterDownload) {
                ArrayList<Uri> uris = new ArrayList<>();
                File file = new File(info.getAbsolutePath());
                uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".FileProvider", file)
                        : Uri.fromFile(file));
                ShareUtils.shareMultipleToWhatsApp(mainActivity, uris, null);
                shareAfterDownload = false;
            }
            ToastUtils.showToast(R.string.download_completed);
            adapter.updateItemStatus(info);
        } else {
            ToastUtils.showToast(R.string.downloadfail);
            if (!TextUtils.isEmpty(info.getDir()) && !TextUtils.isEmpty(info.getFileName())) {
                StorageManager.getInstance().deleteFileIn(info.getDir(), info.getFileName());
            }
            info.delete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelFile(DeleteEvent event) {
        DownloadInfo info = event.getInfo();
        info.setDownloadStatus("wait");
        adapter.updateItemStatus(info);
    }

    @Override
    public void onResume() {
        // resumed is set before super.onResume(), so dialogs requested during the rest of this
        // method can show.
        resumed = true;
        super.onResume();
        // Consumes the flag set by the guide or settings click, entering the status list after the
        // user returns.
        if (pendingEnter) {
            enterStatusApp();
            pendingEnter = false;
        }
        if (MApp.getInstance().hasAnyVip()) {
            cleanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.setListener(null);
        }
    }

    /**
     * Static helpers the anonymous listeners use to reach this fragment's state. setPendingEnter
     * returns the value it stores.
     */
    public static boolean setPendingEnter(StatusListFragment fragment, boolean pending) {
        fragment.pendingEnter = pending;
        return pending;
    }

    public static MainActivity getMainActivity(StatusListFragment fragment) {
        return fragment.mainActivity;
    }

    public static void callEnterWhatsApp(StatusListFragment fragment) {
        fragment.enterIfWhatsAppInstalled();
    }

    public static StatusAdapter getStatusAdapter(StatusListFragment fragment) {
        return fragment.adapter;
    }

    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
