/*
 * Shows a list of status videos as a one-item-per-page RecyclerView and acts on the item on
 * screen: download or copy it, share it (to any app or as a WhatsApp Uri list), favorite it, or
 * delete it. onCreate calls readIntentExtras before initViews, because the adapter and buttons
 * need mediaList, videoPosition, currentInfo and fromSource. Each time scrolling settles, the
 * scroll listener rebinds currentPlayer and currentInfo and redraws the buttons. Downloads go
 * through DownloadManager for network items and through copyVideoFile for the "wa" source. Results
 * return through EventBus subscribers that update icons, show dialogs and run deferred shares
 * through pendingInfo and the shareWhenDone and whatsAppShareWhenDone flags.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import app.ads.AdManager;
import app.callback.AdCallback;
import app.share.LogUtils;

import jonathanfinerty.once.Once;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.DownloadVideoAdapter;
import app.dialog.LoadingDialog;
import app.dialog.ConfirmDialog;
import app.dialog.CountdownDialog;
import app.dialog.DownloadDialog;
import app.prefs.MediaPrefs;
import app.status.StatusLoader;
import app.home.StatusListFragment;
import app.share.FavoriteManager;
import app.share.Navigator;
import app.share.NetworkUtils;
import app.share.PermissionChecker;
import app.share.ResultMapper;
import app.share.SafeClickListener;
import app.share.ShareUtils;
import app.share.StorageManager;
import app.share.TaskRunner;
import app.share.ToastUtils;
import app.downloader.DownloadManager;
import app.downloader.queue.DownloadQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.ADEvent;
import xdt.statussaver.downloadstatus.savestatus.model.DeleteEvent;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadResult;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.StatusEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoPlayEvent;
import xdt.statussaver.downloadstatus.savestatus.view.MyVideoPlayer;

/**
 * 视频播放列表界面
 */
public class VideoPlayerActivity extends BaseActivity implements DownloadVideoAdapter.PrepareListener {
    /**
     * Log tag, used only by onPrepared.
     */
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Key of the int extra read into sourceType; it defaults to 0 when absent.
     */
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Key of the string extra read into fromSource. A missing extra leaves fromSource null, and
     * refreshButtons then finishes the activity.
     */
    private static final String EXTRA_FROM = "extra_from";

    /**
     * When 1, the download button opens the delete dialog instead of saving.
     */
    public int sourceType = 0;

    //刷新的数据
    public ArrayList<DownloadInfo> mediaList; // 数据列表
    /**
     * Clamped by readIntentExtras into 0..size-1; for example, 7 with a 5-item list becomes 4, and
     * -2 becomes 0.
     */
    public int videoPosition; // 当前播放视频位置
    /**
     * Target of every button action. It is replaced by adapter.getCurrentItem() each time the
     * pager settles on a page.
     */
    public DownloadInfo currentInfo; //当前视频
    /**
     * Set by startShareFlow when the file still has to be downloaded. While set,
     * shareAfterCountdown routes through resumeAfterRefresh, which clears it after sharing the
     * finished file.
     */
    public boolean shareWhenDone = false;
    /**
     * The WhatsApp counterpart of shareWhenDone. It is set by startWhatsAppShareFlow and cleared
     * by resumeAfterRefresh after a Uri-list share.
     */
    public boolean whatsAppShareWhenDone = false;

    /**
     * resumeAfterRefresh returns at once while this is null and clears it when done.
     */
    public DownloadInfo pendingInfo; //刷新数据中等待下载完成的，下载完成后执行播放或者分享操作
    /**
     * Used only when no download is pending: true makes shareAfterCountdown call shareVideo(true)
     * (WhatsApp Uri list), false calls the plain path share.
     */
    public boolean shareToWhatsApp = false;

    //播放页面的控件
    public RecyclerView recyclerView;
    /**
     * Hidden once, after the first player reports it is prepared.
     */
    public View progressView;
    //操作的图标
    public ImageView downloadIcon;
    /**
     * refreshButtons switches its image between the favorite on and off drawables.
     */
    public ImageView favoriteIcon;
    /**
     * refreshButtons shows or hides this depending on fromSource and the item type.
     */
    public View favoriteLayout;

    /**
     * Built only while null, so a repeat showAdDialog call reuses the first title, message and ad
     * tag until the button click or onStop clears it.
     */
    public LoadingDialog resultDialog; // 结果提示对话框
    /**
     * Reused by showTipDialog, which only updates its texts. It is cleared after its button is
     * clicked and in onStop.
     */
    public DownloadDialog promptDialog;  // 下载提示对话框

    //播放状态
    public int playingIndex; // 当前播放视频的position
    /**
     * Player inside the page currently snapped on screen. It is released before another page's
     * player is bound.
     */
    public MyVideoPlayer currentPlayer; //当前播放器

    /**
     * Makes onPrepared act only for the first prepared callback.
     */
    public boolean prepared = false;
    /**
     * Only assigned true, in onResume. showTipDialog shows nothing until then.
     */
    public boolean resumed = false;
    /**
     * Read by the layout manager for both scroll directions. Each settle sets it false. The next
     * and previous buttons and nextVideo set it true just before their smooth scroll.
     */
    public boolean scrollable = true;
    /**
     * Written by copyVideoFile on a background thread and read by onDownloadFinished once that
     * task is done.
     */
    public boolean downloaded = false; //视频是否已经下载
    public DownloadVideoAdapter adapter;
    /**
     * Sampled once in onCreate. When false, no player is started automatically and nextVideo never
     * advances, even if Wi-Fi connects later.
     */
    public boolean wifiAtStart;
    /**
     * The code compares it with "trends", "status_recommend", "download_recommend", "history",
     * "favorite", "wa" and "download" to choose the share, favorite and download behaviour.
     */
    public String fromSource;//从哪传过来的
    /**
     * Its dismissal opens retryDialog, so the two countdowns run in sequence.
     */
    public CountdownDialog timedDialog; // 定时器对话框
    /**
     * When its countdown ends, it runs shareAfterCountdown.
     */
    public CountdownDialog retryDialog; // 重试的定时器对话框


    /**
     * Sets up the page: records the page id, switches to immersive full screen, registers for
     * events, reads the extras and builds the pager. readIntentExtras can call finish, but
     * onCreate still goes on to initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApp.previousPage = MApp.currentPage;
        // Page id 10 marks this screen. showDeleteDialog and showDownloadResult compare against it, and
        // onDestroy restores the previous value.
        MApp.currentPage = 10;
        hideSystemUi();
        setContentView(R.layout.activity_video_player);
        // Turns off the player library's saved-progress feature, so videos are not resumed from a
        // stored position.
        JZVideoPlayer.SAVE_PROGRESS = false;
        // A single Wi-Fi check made at start-up. It decides auto play and auto advance for the
        // whole session.
        wifiAtStart = NetworkUtils.isWifi(MApp.getAppContext());
        // Registers before the extras are read so the subscribers below are live as soon as the
        // pager starts loading. onDestroy unregisters.
        EventBus.getDefault().register(this);
        readIntentExtras();
        initViews();
    }

    /**
     * Restores the page id saved in onCreate, resets the play-video preference, and releases
     * players and the adapter before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        MApp.currentPage = MApp.previousPage;
        // Writes -1 only when currentInfo exists and the stored value is not already -1, which
        // avoids a redundant preference write.
        if (currentInfo != null && MediaPrefs.getPlayVideoStatus() != -1L) {
            MediaPrefs.setPlayVideoStatus(-1L);
        }
        EventBus.getDefault().unregister(this);
        // Releases every player the library tracks, then the page's own player, then whatever the
        // adapter holds.
        JZVideoPlayer.releaseAllVideos();
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    /**
     * Dismisses and drops each dialog that is still showing, so the next show call builds a fresh
     * one. Dialogs that are not showing are kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timedDialog != null && timedDialog.isShowing()) {
            timedDialog.dismiss();
            timedDialog = null;
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
            retryDialog = null;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    /**
     * Pauses library playback only when a page player has been bound.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentPlayer != null) {
            JZVideoPlayer.goOnPlayOnPause();
        }
    }

    /**
     * Marks the activity resumed so showTipDialog may show dialogs. Any Throwable from
     * pausePlayback is printed and ignored, so resuming cannot crash here.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        try {
            if (currentPlayer != null) {
                currentPlayer.pausePlayback();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Immersive flags can be dropped while the window lacks focus, for example behind a dialog, so
     * they are applied again on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyImmersiveMode();
    }

    /**
     * Clears the ad manager's activity reference after finishing. Back presses and every in-class
     * finish call run through here.
     */
    @Override
    public void finish() {
        super.finish();
        AdManager.getInstance().clearActivity();
    }

    /**
     * Called from onCreate before setContentView. It simply delegates to applyImmersiveMode.
     */
    public final void hideSystemUi() {
        applyImmersiveMode();
    }

    /**
     * Hides the status and navigation bars in two places: through the window layout params and
     * through the decor view. With the sticky immersive flag, a swipe shows the bars only briefly,
     * and the stable layout flags keep content from resizing when they appear.
     */
    public void applyImmersiveMode() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(windowParams);
        int systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Lets code holding this activity read where the list came from.
     */
    public String getFromSource() {
        return fromSource;
    }


    /**
     * Takes the DownloadInfo list from "media_info" and finishes when it is missing, null or
     * empty. Otherwise it fixes the flags, clamps the start index and picks currentInfo.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("media_info")) {
            // Unchecked cast of the serialized extra. A list holding other element types would
            // fail later, when an element is used.
            mediaList = (ArrayList<DownloadInfo>) intent.getSerializableExtra("media_info");
            if (mediaList == null || mediaList.size() <= 0) {
                finish();
                return;
            }
            // Favorite and local-file flags are recomputed here rather than trusted from the
            // serialized extra.
            markFavorites(mediaList);
            markLocalFiles(mediaList);
            // Without "video_position", the start index stays 0.
            if (intent.hasExtra("video_position")) {
                videoPosition = intent.getIntExtra("video_position", 0);
            }

            if (videoPosition >= mediaList.size()) {
                videoPosition = mediaList.size() - 1;
            }
            if (videoPosition < 0) {
                videoPosition = 0;
            }
            // Safe only after the clamp above: the index is always within the non-empty list.
            currentInfo = mediaList.get(videoPosition);
            sourceType = intent.getIntExtra(EXTRA_TYPE, 0);
            fromSource = intent.getStringExtra(EXTRA_FROM);
        } else {
            finish();
        }
    }

    /**
     * Overwrites every item's favorite flag with FavoriteManager's answer for its URL, so a stale
     * true in the extra becomes false.
     */
    public final void markFavorites(final List<DownloadInfo> list) {
        for (DownloadInfo info : list) {
            if (FavoriteManager.isFavorite(info.getUrl())) {
                info.setFavorite(true);
            } else {
                info.setFavorite(false);
            }
        }
    }


    /**
     * For each item that StatusLoader reports as downloaded by file name, it points absolutePath
     * at the copy in the status folder. Other items keep their path.
     */
    public final void markLocalFiles(final List<DownloadInfo> list) {
        for (DownloadInfo info : list) {
            if (StatusLoader.getInstance().isDownloaded(info.getFileName())) {
                // The name gains ".mp4" unless it already ends with it: "clip" becomes
                // <statusDir>/clip.mp4, and "clip.mp4" stays <statusDir>/clip.mp4. copyVideoFile
                // builds the same path.
                info.setAbsolutePath(info.getFileName().endsWith(".mp4") ? StorageManager.getInstance().getFilesStatusDir() + File.separator + info.getFileName() :
                        StorageManager.getInstance().getFilesStatusDir() + File.separator + info.getFileName() + ".mp4");
            }
        }
    }

    /**
     * Binds the views and builds the paging list: a snap helper, a scroll listener that rebinds on
     * settle, a detach listener that stops off-screen playback, and the next and previous buttons.
     */
    public final void initViews() {
        downloadIcon = findViewOf(R.id.iv_download);
        favoriteIcon = findViewOf(R.id.iv_favorite);
        favoriteLayout = findViewOf(R.id.iv_favorite);
        recyclerView = findViewOf(R.id.recycler_view);
        progressView = findViewOf(R.id.progress_bar);
        // This activity is passed as the PrepareListener, so the adapter calls onPrepared when a
        // player is ready.
        adapter = new DownloadVideoAdapter(this, mediaList, this);
        adapter.setPosition(videoPosition);
        // Both scroll directions follow the scrollable flag, which blocks drag scrolling whenever
        // it is false.
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(VideoPlayerActivity.this) {
                    @Override
                    public boolean canScrollVertically() {
                        return scrollable;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return scrollable;
                    }
                };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Snaps one item per fling, so the first visible item is the page on screen.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // Runs once a scroll or snap has stopped. It locks scrolling, swaps the player
                    // to the new page, updates currentInfo and the buttons, and plays only on
                    // Wi-Fi.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrollable = false;
                        // If no child is laid out, findFirstVisibleItemPosition returns -1
                        // (NO_POSITION).
                        int position = getFirstPosition();
                        playingIndex = position;
                        // Releases the old page's player before the new one is looked up, so two
                        // videos never play together.
                        if (currentPlayer != null) {
                            currentPlayer.release();
                        }
                        // The first attached child is taken as the snapped page.
                        View view = recyclerView.getChildAt(0);
                        DownloadVideoAdapter.PlayerHolder holder = null;
                        // A child of another holder type makes the cast throw. The exception is
                        // swallowed, holder stays null, and the method returns without rebinding.
                        try {
                            holder = (DownloadVideoAdapter.PlayerHolder) recyclerView.getChildViewHolder(view);
                        } catch (Exception e) {
                        }

                        if (holder == null) {
                            return;
                        }
                        currentPlayer = holder.itemView.findViewById(R.id.player);
                        if (adapter != null) {
                            adapter.setPosition(getFirstPosition());
                            currentInfo = adapter.getCurrentItem();
                        }
                        refreshButtons();
                        if (wifiAtStart) {
                            bindPlayerIfVisible();
                        }
                        // Only the "wa" source warns that no more items follow.
                        if (!"wa".equals(fromSource)) {
                            return;
                        }
                        // With 5 items, position 4 gives 4 + 1 == 5, which triggers the toast.
                        if (adapter.getItemCount() == adapter.getPosition() + 1) {
                            // 已滑到最后一条时提示
                            ToastUtils.showToast(R.string.status_no_new_data);
                        }
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Stops playback when its page scrolls off screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Acts only when the detached page's player holds the data source currently
                // playing. Full-screen playback is left alone.
                JZVideoPlayer jzvd = view.findViewById(R.id.player);
                if (jzvd != null && jzvd.dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        ImageView nextView = findViewOf(R.id.next_iv);
        ImageView previousView = findViewOf(R.id.previous_iv);
        // SafeClickListener throttles repeated taps. The settle listener then rebinds the player
        // at the new page.
        nextView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // With 3 items and page 2 showing, 3 is not below 3, so nothing happens on the
                // last page.
                int position = getFirstPosition() + 1;
                if (position < adapter.getItemCount()) {
                    // Must precede the scroll, because the last settle left scrolling disabled.
                    scrollable = true;
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });

        previousView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // On the first page this gives -1 and nothing happens.
                int position = getFirstPosition() - 1;
                if (position >= 0) {
                    scrollable = true;
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });

        // Covers extras that produced no current item.
        if (currentInfo == null) {
            finish();
        }
        refreshButtons();
    }

    /**
     * Returns the first visible adapter position, which is -1 when no child is laid out, or 0 when
     * no layout manager is set.
     */
    public final int getFirstPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    /**
     * Unchecked generic cast: the caller's target type decides the view type, and a mismatch
     * throws ClassCastException where the value is assigned.
     */
    public final <T extends View> T findViewOf(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * The adapter calls this when a player is ready. Only the first call counts; it waits 500 ms
     * before onFirstPrepared so the list can lay out.
     */
    @Override
    public void onPrepared() {
        if (!prepared) {
            prepared = true;
            if (recyclerView != null && adapter != null) {
                LogUtils.log(TAG, "getCurrentPositing:" + adapter.getPosition());
                recyclerView.postDelayed(() -> onFirstPrepared(), 500L);
            }
        }
    }

    /**
     * Hides the spinner and jumps to the start index. On Wi-Fi, it waits another 500 ms for that
     * jump to lay out before starting the player, about 1 s after the first prepare.
     */
    private void onFirstPrepared() {
        progressView.setVisibility(View.GONE);
        recyclerView.scrollToPosition(adapter.getPosition());
        if (wifiAtStart) {
            recyclerView.postDelayed(this::bindPlayerIfVisible, 500L);
        }
    }

    // 本类的点击事件
    public void onClickEvent(View view) {
        // Dispatches taps on back, favorite, download, share and WhatsApp share. Except for back,
        // every branch reads currentInfo, which is the item on screen.
        switch (view.getId()) {
            case R.id.iv_back:
                // Without the permission, going back opens the main screen with pendingResume set
                // instead of just closing.
                if (!PermissionChecker.isGranted(this)) {
                    MApp.pendingResume = true;
                    Navigator.openMainActivity(this, null);
                } else {
                    finish();
                }
                break;
            // Flips the flag first, then saves or deletes the favorite on a background thread and
            // redraws the icon.
            case R.id.iv_favorite:
                if (currentInfo.isFavorite()) {
                    currentInfo.setFavorite(false);
                    onFavoriteRemoved();
                    refreshButtons();
                } else {
                    currentInfo.setFavorite(true);
                    refreshButtons();
                    onFavoriteAdded();
                }
                break;
            // Blocks repeat taps while the item is saving. Downloaded-source items get the delete
            // dialog, "wa" items are copied locally, and the others are downloaded over the
            // network.
            case R.id.iv_download:
                if ("download".equals(currentInfo.getDownloadStatus())) {
                    ToastUtils.showToast(R.string.saving);
                    return;
                }
                if (sourceType == 1) {
                    showDeleteDialog();
                    return;
                } else if ("wa".equals(fromSource)) {
                    // 第一次进入显示Toast
                    if (!Once.beenDone("save_one_click_download")) {
                        // The hint appears only the first time ever, because Once remembers the
                        // tag across launches.
                        ToastUtils.showToast(R.string.save_one_click_download_toase);
                        Once.markDone("save_one_click_download");
                    }
                    startWaDownload();
                    return;
                }
                // The "download" status already returned above, so only "over" reaches this
                // branch: it reports that the file exists and shows the success dialog with its
                // button.
                if ("download".equals(currentInfo.getDownloadStatus()) ||
                        "over".equals(currentInfo.getDownloadStatus())) {
                    DownloadResult result = new DownloadResult();
                    result.setResult(getString(R.string.file_is_exist));
                    EventBus.getDefault().post(result);
                    showTipDialog(getString(R.string.down_load_success_title), getString(R.string.down_load_success_content), true);
                } else if (NetworkUtils.isConnected(MApp.getAppContext())) {
                    if ((!NetworkUtils.isWifi(MApp.getAppContext()) && app.prefs.AdManager.isWifiRemindEnabled())) {
                        showNetworkDialog();
                    } else {
                        startDownload();
                    }
                } else ToastUtils.showToast(R.string.network_error);
                break;
            // Network sources may need a download before sharing. "wa" items of type 4, which come
            // from update(), take the same path. Other "wa" items and "download" items are already
            // local and are shared after the countdown.
            case R.id.iv_share:
                if ("download".equals(currentInfo.getDownloadStatus())) {
                    ToastUtils.showToast(R.string.saving);
                    return;
                }
                switch (fromSource) {
                    case "trends":
                    case "status_recommend": // 状态推荐
                    case "download_recommend":
                    case "history": // 历史记录
                    case "favorite": // 收藏
                        startShareFlow();
                        return;
                    case "wa":
                        if (currentInfo.getType() == 4){
                            startShareFlow();
                        } else {
                            shareToWhatsApp = false;
                            showDelayedDialog(1000);
                        }
                        return;
                    case "download":
                        shareToWhatsApp = false;
                        showDelayedDialog(1000);
                        return;
                    default:
                        return;
                }
            case R.id.iv_share_out:
                startWhatsAppShare();
                return;
            default:
        }
    }

    /**
     * Same routing as the share button, but it ends in a WhatsApp Uri-list share: shareToWhatsApp
     * is set for local files, and startWhatsAppShareFlow handles undownloaded ones.
     */
    public final void startWhatsAppShare() {
        if ("download".equals(currentInfo.getDownloadStatus())) {
            ToastUtils.showToast(R.string.saving);
            return;
        }
        switch (fromSource) {
            case "trends":
            case "status_recommend": // 状态推荐
            case "download_recommend":
            case "history": // 历史记录
            case "favorite": // 收藏
                startWhatsAppShareFlow();
                return;
            case "wa":
                if (currentInfo.getType() == 4){
                    startWhatsAppShareFlow();
                } else {
                    shareToWhatsApp = true;
                    showDelayedDialog(1000);
                }
                return;
            case "download":
                shareToWhatsApp = true;
                showDelayedDialog(1000);
                return;
            default:
                return;
        }
    }

    /**
     * Resets downloaded so a true left by an earlier item is not read. It then copies the file on
     * a TaskRunner background thread and calls onDownloadFinished when that task is done.
     */
    public final void startWaDownload() {
        downloaded = false;
        currentInfo.setStartTime(System.currentTimeMillis());
        TaskRunner.getDeferredManager().when(() -> {
            copyVideoFile();
        }).done((v) -> onDownloadFinished(v));
    }

    /**
     * A finished file goes straight to the 1 s countdown and then the WhatsApp share. Otherwise
     * the flag is set and the file downloaded, and resumeAfterRefresh shares it once
     * onRefreshEvent reports "over". On the mobile-data confirm path, the countdown dialog is not
     * shown.
     */
    public final void startWhatsAppShareFlow() {
        if ("over".equals(currentInfo.getDownloadStatus())) {
            shareToWhatsApp = true;
            showDelayedDialog(1000);
        } else {
            whatsAppShareWhenDone = true;
            if (NetworkUtils.isConnected(MApp.getAppContext())) {
                if ((!NetworkUtils.isWifi(MApp.getAppContext()) && app.prefs.AdManager.isWifiRemindEnabled())) {
                    showNetworkDialog();
                } else {
                    // The time only takes effect when timedDialog is built. While an earlier
                    // dialog is kept, its first value is reused.
                    showDelayedDialog(-1);
                    startDownload();
                }
            } else {
                ToastUtils.showToast(R.string.network_error);
            }
        }
    }


    /**
     * Plain-share counterpart of startWhatsAppShareFlow: a finished file is shared after the
     * countdown, and otherwise shareWhenDone defers the share until the download completes.
     */
    public final void startShareFlow() {
        if ("over".equals(currentInfo.getDownloadStatus())) {
            shareToWhatsApp = false;
            showDelayedDialog(1000);
        } else {
            shareWhenDone = true;
            if (NetworkUtils.isConnected(MApp.getAppContext())) {
                if ((!NetworkUtils.isWifi(MApp.getAppContext()) && app.prefs.AdManager.isWifiRemindEnabled())) {
                    showNetworkDialog();
                } else {
                    showDelayedDialog(-1);
                    startDownload();
                }
            } else {
                ToastUtils.showToast(R.string.network_error);
            }
        }
    }

    /**
     * Asks before downloading over mobile data. "Yes" calls startDownload through onSaveConfirm.
     * Ticking the checkbox turns the reminder off at once, whichever button is then pressed.
     */
    public final void showNetworkDialog() {
        if (isDestroyed() && isFinishing()) {
            return;
        }

        final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                R.style.CountDialog);
        confirmDialog.setTitleText(getString(R.string.dlg_no_wifi))
                .setMessage(getString(R.string.dlg_no_wifi_content))
                .setShowCheckbox(true).setPositiveText(getString(R.string.dlg_yes))
                .setNegativeText(getString(R.string.dlg_no))
                .setPositiveListener((dialog, which) -> onSaveConfirm(dialog, which))
                .setNegativeListener((dialog, which) -> {})
                .setCheckedListener((isChecked) -> {
                    if (isChecked) {
                        app.prefs.AdManager.disableWifiRemind();
                    }
                }).setup();
        confirmDialog.show();
    }

    /**
     * Starts the download before closing the dialog.
     */
    private void onSaveConfirm(ConfirmDialog dialog, View view) {
        startDownload();
        dialog.dismiss();
    }

    /**
     * 弹出定时对话框，结束后弹出重试对话框
     *
     * @param time 停留时间,毫秒
     */
    public final void showDelayedDialog(long time) {
        // Built once, so the auto-dismiss time and listener of the first call stay in force. Its
        // dismissal, whether automatic or by onRefreshEvent, opens retryDialog.
        if (timedDialog == null) {
            timedDialog = new CountdownDialog(VideoPlayerActivity.this,
                    R.style.CountDialog);
            timedDialog.setMessage(getString(R.string.status_file_prepare)).setAutoDismissMillis(time).setDismissListener(() -> showRetryDialog()).setup();
        }
        timedDialog.show();
    }

    /**
     * Runs on the main thread after update() converts a "Details" batch. A finishing activity or
     * an empty batch stops here, so an empty final batch posts no advance event.
     */
    private void onDetailsLoaded(StatusEvent statusEvent, ArrayList result) {
        if (isFinishing()) {
            return;
        }

        if (result.size() > 0 && adapter != null) {
            adapter.addDownloads(result);
        } else {
            return;
        }

        // When loading has finished, it posts, 600 ms later, the exact type and state that
        // nextVideo matches, so playback moves on by one page.
        if (statusEvent.isLoadingFinsh()) {
            VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
            videoPlayEvent.setType(88);
            videoPlayEvent.setPlayState("onStateAutoComplete");
            recyclerView.postDelayed(() -> EventBus.getDefault().post(videoPlayEvent), 600);
        }

    }

    /**
     * Auto-dismisses after 2000 ms and then runs shareAfterCountdown. Any exception from show is
     * dropped.
     */
    public void showRetryDialog() {
        if (retryDialog == null) {
            retryDialog = new CountdownDialog(VideoPlayerActivity.this,
                    R.style.CountDialog);
            retryDialog.setAutoDismissMillis(2000).setMessage(getString(R.string.ready_to_share)).setDismissListener(() ->
            {
                shareAfterCountdown();
            }).setup();
        }
        try {
            retryDialog.show();
        } catch (Exception e) {
        }
    }

    private void shareAfterCountdown() {
        // With a share waiting on a download, the work goes through resumeAfterRefresh, which does
        // nothing until a finished download has set pendingInfo. Otherwise the file is shared
        // directly, as a Uri list when shareToWhatsApp is set.
        if (shareWhenDone || whatsAppShareWhenDone) {
            resumeAfterRefresh();
        } else {
            shareVideo(shareToWhatsApp);
        }
    }


    /**
     * Confirms deletion. "Yes" goes to onDeleteConfirm, and "No" only dismisses.
     */
    public final void showDeleteDialog() {
        if (isDestroyed() && isFinishing() && MApp.currentPage != 10) {
            return;
        }

        final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                R.style.CountDialog);
        confirmDialog.setTitleText(getString(R.string.delete_status))
                .setMessage(getString(R.string.delete_content))
                .setPositiveText(getString(R.string.dlg_yes))
                .setNegativeText(getString(R.string.dlg_no))
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveListener((dialog, which) -> onDeleteConfirm(dialog, which)).setup();
        confirmDialog.show();
    }

    /**
     * Items with source "guide" exist only as database rows: this one is deleted by id and then
     * every "guide" row. The result goes back as RESULT_OK for the "download" source or as a
     * DeleteEvent otherwise, and the page closes. Other items go through deleteVideo.
     */
    private void onDeleteConfirm(ConfirmDialog dialog, View view) {
        if ("guide".equals(currentInfo.getSource())) {
            LitePal.delete(DownloadInfo.class, currentInfo.getId());
            LitePal.deleteAll(DownloadInfo.class, "Source = ?", "guide");
            if (fromSource.equals("download")) {
                setResult(RESULT_OK);
            } else {
                EventBus.getDefault().post(new DeleteEvent(currentInfo));
            }
            finish();
        } else {
            deleteVideo();
        }
    }

    /**
     * Deletes on a TaskRunner background thread, then shows the delete result dialog from the done
     * callback.
     */
    public void deleteVideo() {
        TaskRunner.getDeferredManager().when(() -> {
            markDeleted();
        }).done((v) -> showDetailsAd(v));
    }

    /**
     * Updates the database only when the file was actually removed. The row is kept and marked
     * deleted = 1 instead of being dropped; an empty query changes nothing.
     */
    private void markDeleted() {
        if (StorageManager.getInstance().deleteFile(currentInfo.getAbsolutePath())) {
            List<DownloadInfo> downloadInfo = LitePal.where("id = ?", "" + currentInfo.getId()).find(DownloadInfo.class);
            if (downloadInfo != null && downloadInfo.size() > 0) {
                downloadInfo.get(0).setDeleted(1);
                downloadInfo.get(0).update(downloadInfo.get(0).getId());
            }
        }
    }

    /**
     * The "status_details_ad" tag makes showInterstitialAd deliver the delete result and close the
     * page.
     */
    private void showDetailsAd(Void v) {
        showAdDialog(getString(R.string.delete_success_title),
                getString(R.string.delete_success_content),
                "status_details_ad");
    }

    /**
     * Builds the result dialog once, marks StatusListFragment's startup dialog as shown, and shows
     * it. On any failure the dialog is dismissed and the error printed.
     */
    public final void showAdDialog(String title, String content, String from) {
        try {
            if (resultDialog == null) {
                resultDialog = new LoadingDialog(this, R.style.CountDialog);
                resultDialog.setCancelable(true);
                resultDialog.setTitleText(title)
                        .setMessage(content).setClickListener(v -> onAdDialogButton(from, v)).setup();
            }
            StatusListFragment.startupDialogShown = true;
            resultDialog.show();
        } catch (Throwable e) {
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad for the dialog's tag, then drops the dialog so the next showAdDialog builds one
     * with fresh texts.
     */
    private void onAdDialogButton(String from, View v) {

        showInterstitialAd(from);
        resultDialog = null;
    }

    /**
     * 分享视频
     */
    public final void shareVideo(boolean toWhatsApp) {
        if (toWhatsApp) {
            ArrayList<Uri> uris = new ArrayList<>();
            Uri uri = null;
            if (currentInfo.getAbsolutePath().startsWith("content")) {
                uri = Uri.parse(currentInfo.getAbsolutePath());
            } else {
                File file = new File(currentInfo.getAbsolutePath());
                try {
                    uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file) :
                            Uri.fromFile(file);
                } catch (Exception ex) {
                    return;
                }
            }
            uris.add(uri);

            ShareUtils.shareMultipleToWhatsApp(this, uris, null);
        } else {
            if ("guide".equals(currentInfo.getSource())) {
                ShareUtils.shareGuideVideo(this);
            } else {
                ShareUtils.shareVideoPath(this, currentInfo.getAbsolutePath());
            }
        }
        // Posted after either share route, with the current item converted to a Result and action
        // code 511.
        EventBus.getDefault().post(new VideoActionEvent(ResultMapper.fromDownloadInfo(currentInfo), 511));
    }

    /**
     * show interstitial ad
     */
    public final void showInterstitialAd(String from) {
        // With no ad shown (finishing, none ready, or VIP), the delete flow still delivers its
        // result and closes. Its end is handed on to MainActivity (rating / user-group prompt).
        if (isFinishing() || !AdManager.getInstance().isAdReady(this) || MApp.getInstance().hasAnyVip()) {
            // Only the delete flow ("status_details_ad") does anything when no ad is shown. The
            // "download_trend" and "download_status" tags end here with no effect.
            if ("status_details_ad".equals(from)) {
                if ("download".equals(fromSource)) {
                    setResult(RESULT_OK);
                } else {
                    EventBus.getDefault().post(new DeleteEvent(currentInfo));
                }
                EventBus.getDefault().post(new ADEvent(from));
                finish();
            }
        } else {
            // The failed and dismissed callbacks repeat the same delete completion, so the result
            // is delivered whether or not the ad appears.
            AdManager.getInstance().show(this, from, new AdCallback() {
                @Override
                public void onAdFailed(String from, String error) {
                    if ("status_details_ad".equals(from)) {
                        if ("download".equals(fromSource)) {
                            setResult(RESULT_OK);
                        } else {
                            EventBus.getDefault().post(new DeleteEvent(currentInfo));
                        }
                        EventBus.getDefault().post(new ADEvent(from));
                        finish();
                    }
                }

                @Override
                public void onAdDismissed(String successLoc) {
                    if ("status_details_ad".equals(successLoc)) {
                        if ("download".equals(fromSource)) {
                            setResult(RESULT_OK);
                        } else {
                            EventBus.getDefault().post(new DeleteEvent(currentInfo));
                        }
                        EventBus.getDefault().post(new ADEvent(successLoc));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * wa 渠道：创建副本文件
     */
    private void copyVideoFile() {
        // Runs on a TaskRunner background thread. The target is <statusDir>/<name>, with ".mp4"
        // appended when missing, the same rule as markLocalFiles.
        String outFileName = currentInfo.getFileName().endsWith(".mp4") ? StorageManager.getInstance().getFilesStatusDir() +
                File.separator + currentInfo.getFileName() : StorageManager.getInstance().getFilesStatusDir() + File.separator + currentInfo.getFileName() + ".mp4";
        File file = new File(outFileName);
        DownloadResult result;
        // An existing copy still sets downloaded to true, so onDownloadFinished shows the success
        // dialog without copying again.
        if (file.exists()) {
            // 已存在，不再重复保存
            downloaded = true;
            result = new DownloadResult();
            result.setResult(getString(R.string.file_is_exist));
            // Posted from the background thread. showDownloadResult subscribes in MAIN mode, so
            // EventBus shows the toast on the main thread.
            EventBus.getDefault().post(result);
            return;
        }
        result = new DownloadResult();
        result.setResult(getString(R.string.start_download));
        EventBus.getDefault().post(result);
        // 本地不存在，复制出一个副本
        File parent = new File(file.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // On Android 11 and later, the path of a "whatsapp" item is a content Uri string, so it is
        // read through the resolver. Everything else is a plain file copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && currentInfo.getSource().equals("whatsapp")) {
            // Android 11 及以上通过 Uri 拷贝文件
            Uri uri = Uri.parse(currentInfo.getAbsolutePath());
            downloaded = StorageManager.getInstance().saveUriToStatusFolder(this, uri);
        } else {
            // 使用复制相应文件的方式
            File sourceFile = new File(currentInfo.getAbsolutePath());
            downloaded = StorageManager.getInstance().copyFile(sourceFile, file);
        }

        // On success, the record is pointed at the copy, marked "over" with a completion time,
        // given the copy as its thumbnail, and saved through LitePal.
        if (downloaded) {
            currentInfo.setDir(file.getParent());
            currentInfo.setAbsolutePath(file.getAbsolutePath());
            currentInfo.setDownloadStatus("over");
            currentInfo.setCompleteTime(System.currentTimeMillis());
            currentInfo.setThumb(file.getAbsolutePath());
            currentInfo.setType(2);
            currentInfo.setFileType(999);
            currentInfo.save();
            result.setResult(getString(R.string.download_completed));
            EventBus.getDefault().post(result);
        }
    }

    // 下载提示对话框
    public final void showTipDialog(String title, String msg, boolean btnVisible) {
        // Does nothing before the first onResume. Otherwise it builds the dialog once and
        // afterwards only updates its texts; btnVisible is passed to setFinished.
        if (!resumed) {
            return;
        }
        if (promptDialog == null) {
            promptDialog = new DownloadDialog(VideoPlayerActivity.this, R.style.CountDialog);
            promptDialog.setFinished(btnVisible).setTitle(title)
                    .setMessage(msg).setListener((v) -> {
                onTrendDialogClick(v);
            }).createView();
        } else {
            promptDialog.setFinished(btnVisible).setTitle(title).setMessage(msg);
        }
        promptDialog.show();
    }

    /**
     * Shows the "download_trend" interstitial, which does not close the page, and drops the dialog
     * so it is rebuilt next time.
     */
    private void onTrendDialogClick(View v) {
        showInterstitialAd("download_trend");
        promptDialog = null;
    }

    /**
     * Queues a network download of currentInfo. It returns without doing anything when the item,
     * its file name or its URL is missing or empty.
     */
    public final void startDownload() {
        if (currentInfo == null || TextUtils.isEmpty(currentInfo.getFileName()) ||
                TextUtils.isEmpty(currentInfo.getUrl())) {
            return;
        }
        // "clip" becomes "clip.mp4", which is the name resumeAfterRefresh later joins to the
        // status folder.
        if (!currentInfo.getFileName().endsWith(".mp4")) {
            currentInfo.setFileName(currentInfo.getFileName() + ".mp4");
        }
        DownloadManager.getInstance().download(currentInfo);
        ToastUtils.showToast(R.string.start_download);
        // Action code 513 is posted with the item before its status changes.
        EventBus.getDefault().post(new VideoActionEvent(ResultMapper.fromDownloadInfo(currentInfo), 513));
        // Set after queuing so refreshButtons shows the spinning icon and further taps only toast
        // "saving".
        currentInfo.setDownloadStatus("download");
        // Returns the updated item to the caller under the same "media_info" key this page was
        // opened with.
        Intent intent = new Intent();
        intent.putExtra("media_info", currentInfo);
        setResult(RESULT_OK, intent);
        refreshButtons();
        showTipDialog(getString(R.string.downloading_title), getString(R.string.downloading_content), false);
    }

    /**
     * Only passes results on to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes directly, without the permission check the back icon performs.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    // call it when favorite state is true
    public final void onFavoriteAdded() {
        // Stores the favorite on a background thread. The 514 event is posted at once, without
        // waiting for the save.
        TaskRunner.getDeferredManager().when(() -> {
            saveFavorite();
        });
        EventBus.getDefault().post(new VideoActionEvent(ResultMapper.fromDownloadInfo(currentInfo), 514));
    }

    /**
     * Removes the favorite on a background thread and posts action code 515 without waiting.
     */
    public final void onFavoriteRemoved() {
        TaskRunner.getDeferredManager().when(() -> deleteFavorite());
        EventBus.getDefault().post(new VideoActionEvent(ResultMapper.fromDownloadInfo(currentInfo), 515));
    }

    /**
     * Toasts each DownloadResult, including those posted by copyVideoFile and the download button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownloadResult(DownloadResult result) {
        if (isDestroyed() && isFinishing() && MApp.currentPage != 10) {
            return;
        }
        ToastUtils.showText(result.getResult());
    }

    /**
     * Finishes when fromSource is null. Otherwise the favorite control is shown for network
     * sources and type-4 items, and the download icon is chosen from the item's status: done,
     * spinning while "download", or idle. The "download" source always shows its own source icon.
     */
    public final void refreshButtons() {
        if (fromSource == null) {
            finish();
            return;
        }
        if (favoriteLayout != null && favoriteIcon != null) {
            if (fromSource.equals("trends") ||
                    fromSource.equals("favorite") ||
                    fromSource.equals("status_recommend") ||
                    fromSource.equals("download_recommend") ||
                    currentInfo.getType() == 4 ||
                    fromSource.equals("history")) {
                favoriteLayout.setVisibility(View.VISIBLE);
                if (currentInfo.isFavorite()) {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite_on);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite_off);
                }
            } else {
                favoriteLayout.setVisibility(View.GONE);
            }
            if (!"download".equals(fromSource)) {
                if ("over".equals(currentInfo.getDownloadStatus())) {
                    downloadIcon.setImageResource(R.drawable.ic_download_done);
                    downloadIcon.clearAnimation();
                } else if ("download".equals(currentInfo.getDownloadStatus())) {
                    downloadIcon.setImageResource(R.drawable.ic_downloading);
                    // Reloaded and restarted on every refresh while the item is downloading.
                    Animation rotateAnimation = AnimationUtils.loadAnimation(MApp.getAppContext(), R.anim.rotate_download);
                    downloadIcon.startAnimation(rotateAnimation);
                } else {
                    downloadIcon.setImageResource(R.drawable.ic_download);
                    downloadIcon.clearAnimation();
                }
            } else {
                downloadIcon.setImageResource(R.drawable.ic_download_source);
                downloadIcon.clearAnimation();
            }
        }
    }

    // call it when favorite state is true
    private void saveFavorite() {
        // Converts currentInfo as it is when the background task runs, so a settle in between
        // would save the new page's item.
        FavoriteManager.saveFavorite(FavoriteManager.toFavorite(currentInfo));
    }

    // check it when favorite state is false
    private Boolean deleteFavorite() throws Exception {
        // Returns FavoriteManager's result; the caller in onFavoriteRemoved does not read it.
        return FavoriteManager.deleteFavorite(FavoriteManager.toFavorite(currentInfo));
    }


    /**
     * Takes the first attached child as the page on screen and starts its video. A missing view or
     * player ends in a caught NullPointerException that leaves currentPlayer null.
     */
    public final void bindCurrentPlayer() {
        try {
            // Cleared first, so a failed lookup leaves no reference to the previous page's player.
            currentPlayer = null;
            View view = recyclerView.getChildAt(0);
            DownloadVideoAdapter.PlayerHolder holder = (DownloadVideoAdapter.PlayerHolder) recyclerView.getChildViewHolder(view);
            currentPlayer = holder.itemView.findViewById(R.id.player);
            currentPlayer.startVideo();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    /**
     * Handles only batches tagged "Details". Each Result is turned into a DownloadInfo on a
     * background thread, with its URL as the path, type 4, and its own status, and then added to
     * the list by onDetailsLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(StatusEvent statusEvent) {
        if ("Details".equals(statusEvent.getTag())) {
            final List<Result> results = statusEvent.getList();
            TaskRunner.getDeferredManager().when(() -> {
                ArrayList<DownloadInfo> list = new ArrayList<>();
                for (Result result : results) {
                    DownloadInfo downloadInfo = DownloadQueue.getInstance().fromResult(result);
                    downloadInfo.setAbsolutePath(result.getUrl());
                    downloadInfo.setType(4);
                    downloadInfo.setDownloadStatus(result.getStatus());
                    list.add(downloadInfo);
                }
                return list;
            }).done((v) -> onDetailsLoaded(statusEvent, v));
        }
    }

    /**
     * Advances one page when the posted event matches type 88 and "onStateAutoComplete", but only
     * in Wi-Fi sessions. With 5 items at position 4 it stays put.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextVideo(VideoPlayEvent playEvent) {
        if (!wifiAtStart) {
            return;
        }
        if (playEvent.getType() == 88 && playEvent.getPlayState().equals("onStateAutoComplete")) {
            if (adapter.getPosition() < adapter.getItemCount() - 1) {
                adapter.setPosition(adapter.getPosition() + 1);
                // As the next button does: the last settle turned scrolling off.
                scrollable = true;
                recyclerView.smoothScrollToPosition(adapter.getPosition());
            }
        }
    }

    /**
     * Starts the page player only in sessions that began on Wi-Fi.
     */
    public void bindPlayerIfVisible() {
        if (!wifiAtStart) {
            return;
        }
        bindCurrentPlayer();
    }


    /**
     * 下载成功回调处理
     */
    private void onDownloadFinished(Void v) {
        // Acts only when the copy succeeded or already existed. Posting currentInfo also reaches
        // onDownloadUpdated in this activity; after a fresh copy the status is "over", so that
        // subscriber asks for the tip dialog too.
        if (downloaded) {
            EventBus.getDefault().post(currentInfo);
            setResult(RESULT_OK);
            if (downloadIcon != null) {
                downloadIcon.setImageResource(R.drawable.ic_download_done); // 重置下载图标状态
                downloadIcon.clearAnimation();
            }
            // The "download_status" tag is the same value onAdClosed checks for.
            showAdDialog(getString(R.string.down_load_success_title),
                    getString(R.string.down_load_success_content),
                    "download_status");
        }
    }

    /**
     * After an ad tagged "download_status" closes, it downloads a type-4 item on screen. It
     * applies the same existing-file, connection and mobile-data checks as the download button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(AdClosedInfo adClosedInfo) {
        if (!"download_status".equals(adClosedInfo.getType())) {
            return;
        }

        if (currentInfo.getType() != 4) {
            return;
        }

        if ("download".equals(currentInfo.getDownloadStatus()) ||
                "over".equals(currentInfo.getDownloadStatus())) {
            DownloadResult result = new DownloadResult();
            result.setResult(getString(R.string.file_is_exist));
            EventBus.getDefault().post(result);
            return;
        }

        if (!NetworkUtils.isConnected(MApp.getAppContext())) {
            ToastUtils.showToast(R.string.network_error);
            return;
        }

        if ((!NetworkUtils.isWifi(MApp.getAppContext()) && app.prefs.AdManager.isWifiRemindEnabled())) {
            showNetworkDialog();
        } else {
            startDownload();
        }
    }

    /**
     * Receives every posted DownloadInfo, not only currentInfo. A finished one redraws the buttons
     * and shows the success dialog with its button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadUpdated(DownloadInfo info) {
        if ("over".equals(info.getDownloadStatus())) {
            refreshButtons();
            showTipDialog(getString(R.string.down_load_success_title), getString(R.string.down_load_success_content), true);
        }
    }

    /**
     * 收到返回的刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshVideoEvent event) {
        // On "over", the item becomes pendingInfo. If the countdown is showing, it is dismissed,
        // its listener starts the 2 s retry countdown, and that leads to resumeAfterRefresh. Any
        // other status counts as failure: the partial file is deleted when its folder and name are
        // known, and the record is deleted.
        DownloadInfo info = event.getDownloadInfo();
        if ("over".equals(info.getDownloadStatus())) {
            // 下载完成
            pendingInfo = info;
            if (timedDialog != null && timedDialog.isShowing()) {
                // 定时对话框还在，等待其关闭后处理
                timedDialog.dismiss();
                return;
            } else {
                // 定时对话框不在，直接执行
                resumeAfterRefresh();
            }
        } else {
            // 失败
            ToastUtils.showToast(R.string.download_failed);
            if (!TextUtils.isEmpty(info.getDir()) && !TextUtils.isEmpty(info.getFileName())) {
                StorageManager.getInstance().deleteFileIn(info.getDir(), info.getFileName());
            }
            info.delete();
        }
    }

    /**
     * 刷新离线数据下载完成，执行分享或播放操作
     */
    public final void resumeAfterRefresh() {
        // Finishes whichever deferred share is flagged, plain before WhatsApp, clears that flag,
        // and reports completion. The download icon changes only if the finished file is the one
        // on screen.
        if (pendingInfo == null) {
            return;
        }

        if (shareWhenDone) {
            // The share path is built from the save directory and the file name alone, with no
            // ".mp4" added here. startDownload already appends it before downloading.
            String outFileName = StorageManager.getInstance().getFilesStatusDir() + File.separator + pendingInfo.getFileName();
            ShareUtils.shareVideoPath(this, outFileName);
            shareWhenDone = false;
        } else if (whatsAppShareWhenDone) {
            // Unlike the plain share, this uses the item's own absolutePath, wrapped in a
            // FileProvider Uri on Android 7.0 and later.
            ArrayList<Uri> uris = new ArrayList<>();
            File file = new File(pendingInfo.getAbsolutePath());
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file) :
                    Uri.fromFile(file);
            uris.add(uri);
            ShareUtils.shareMultipleToWhatsApp(this, uris, null);
            whatsAppShareWhenDone = false;
        }
        // Reported even when no share flag was set.
        setResult(RESULT_OK, null);
        ToastUtils.showToast(R.string.download_completed);
        // Matches by file name, because the pager may have moved to another page during the
        // download.
        if (currentInfo.getFileName().equals(pendingInfo.getFileName())) {
            if (downloadIcon != null) {
                downloadIcon.setImageResource(R.drawable.ic_download_done); // 重置下载图标状态
                downloadIcon.clearAnimation();
            }
        }
        pendingInfo = null;
    }
}
