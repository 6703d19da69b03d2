/*
 * Shows one category's list of trending videos, lets the user download, share or favorite an item,
 * and starts playing the first mostly visible row while auto play is on. List loads run as
 * background tasks through the TrendsLoader; their results come back as StatusEvent posts on the
 * main thread and are merged into the adapter in update. Sharing runs as a chain of dialogs: the
 * timer dialog's dismissal shows the saved dialog, whose dismissal shares either a finished
 * download or an already saved file, steered by the shared fields waitingDownload, pendingShare
 * and pendingDownload. The EventBus subscription is made in onViewCreated and dropped in
 * onDestroyView, so events reach the fragment only while its view exists.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import jonathanfinerty.once.Once;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.status.StatusLoader;
import app.share.FavoriteManager;
import app.share.LogUtils;
import app.share.Navigator;
import app.share.NetworkUtils;
import app.share.ShareUtils;
import app.share.StorageManager;
import app.share.TaskRunner;
import app.share.ToastUtils;
import app.share.TrendsLoader;
import app.downloader.queue.DownloadQueue;
import app.base.fragment.BaseFragment;
import app.dialog.CountdownDialog;
import app.dialog.DownloadDialog;
import xdt.statussaver.downloadstatus.savestatus.adapter.trends.TrendsAdapter;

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
import xdt.statussaver.downloadstatus.savestatus.model.HottestNumEvent;
import xdt.statussaver.downloadstatus.savestatus.model.NoStatusEvent;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshWebEvent;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.StatusEvent;
import xdt.statussaver.downloadstatus.savestatus.model.TopEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoPlayEvent;
import xdt.statussaver.downloadstatus.savestatus.model.WifiEvent;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;
import xdt.statussaver.downloadstatus.savestatus.utils.WrapContentLinearLayoutManager;
import xdt.statussaver.downloadstatus.savestatus.view.ProgressLayout;
import xdt.statussaver.downloadstatus.savestatus.view.TrendsVideoPlayer;

public class TrendsFragment extends BaseFragment implements TrendsAdapter.TrendsActionListener {
    public TrendsAdapter adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ProgressLayout progressLayout;
    public TrendsLoader trendsLoader;
    public MainActivity activity;
    public View emptyView;
    /**
     * Compared case-insensitively everywhere; "Funny" is requested from the loader under the tag
     * "Comedy", and only "Hottest" drives the shared StatusLoader downloads.
     */
    public String category = "Hottest";
    /**
     * Set only in onViewCreated from the Wi-Fi state at that moment, so a later switch to mobile
     * data does not turn auto play off for this view.
     */
    public boolean autoPlay;
    public DownloadDialog downloadDialog;
    public CountdownDialog promptDialog;
    public CountdownDialog timerDialog;
    /**
     * True when a share started before its file was saved; onSavedDialogDismissed reads it to pick
     * sharePendingDownload over shareDownloadedResult, and onRefreshEvent reads it to hold the
     * share until the download ends.
     */
    public boolean waitingDownload = false;
    /**
     * Row view last chosen by autoPlayVideo; it is compared by identity so the same row is not
     * restarted on every idle scroll.
     */
    public View playingView;
    /**
     * Its tag is read as an int in nextVideo to find where to scroll after a video completes.
     */
    public TrendsVideoPlayer videoPlayer;
    /**
     * Lets update schedule the first auto play just once, on the first batch that leaves the
     * adapter non-empty.
     */
    public boolean firstLoad = true;
    /**
     * Set by onShareClick and cleared once shareDownloadedResult has sent it.
     */
    public Result pendingShare = null;
    /**
     * Filled by onRefreshEvent when a download that a share waited on reports "over".
     */
    public DownloadInfo pendingDownload = null;
    /**
     * Tracks onResume/onPause so showDownloadDialog does nothing while the fragment is paused.
     */
    public boolean resumed = false;

    /**
     * Runs on a TaskRunner background task started by loadList; the fresh items are not returned
     * here but arrive later as a StatusEvent handled in update.
     */
    private void reloadListData() {
        if (adapter != null && adapter.getResults().size() > 0) {
            adapter.getResults().clear();
        }
        // Uses the same Funny-to-Comedy mapping as the refresh below, so the loader forgets
        // exactly the tag it is about to refetch.
        trendsLoader.removeByTag("Funny".equalsIgnoreCase(category) ? "Comedy" : category);
        if ("Hottest".toLowerCase().equals(category.toLowerCase())) {
            trendsLoader.refresh();
        } else if ("Funny".toLowerCase().equals(category.toLowerCase())) {
            trendsLoader.refreshTag("Comedy");
        } else {//tag
            trendsLoader.refreshTag(category);
        }
    }

    /**
     * Retry callback of the error view; it shows the spinner again before another network check in
     * loadList.
     */
    private void retryListData() {
        progressLayout.showLoading();
        loadList();
    }

    /**
     * Appends the next page with the same category mapping as reloadListData; results also come
     * back through update.
     */
    private void fetchMoreData() {
        if ("Hottest".toLowerCase().equals(category.toLowerCase())) {
            trendsLoader.loadHottest();
        } else if ("Funny".toLowerCase().equals(category.toLowerCase())) {
            trendsLoader.loadMore("Comedy");
        } else {
            trendsLoader.loadMore(category);
        }
    }

    /**
     * The Void is the empty result of the 500 ms sleep task in reloadDelayed and is ignored.
     */
    private void loadListAfterDelay(Void aVoid) {
        loadList();
    }

    /**
     * Runs on the main thread via done(); a null or empty list does nothing, so no toast appears
     * when no download was in progress.
     */
    private void cancelDownloads(List<DownloadInfo> downloadInfos) {
        if (downloadInfos != null && downloadInfos.size() > 0) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                DownloadQueue.getInstance().cancel(downloadInfo);
            }
            ToastUtils.showToast(R.string.download_failed);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dropping the reference makes the next showDownloadDialog build a new dialog instead of
     * reusing this one.
     */
    private void onDownloadDialogClick(View v) {
        EventBus.getDefault().post(new ADEvent("download_trend"));
        downloadDialog = null;
    }

    /**
     * Last step of the share chain. With waitingDownload set, the finished download is shared;
     * sharePendingDownload returns at once if none has arrived yet. Otherwise the result
     * remembered by onShareClick is shared. The flag is cleared afterwards in both cases.
     */
    private void onSavedDialogDismissed() {
        if (waitingDownload) {
            sharePendingDownload();
        } else {
            shareDownloadedResult(pendingShare);
        }
        waitingDownload = false;
    }

    /**
     * Clamps an out-of-range position to the last entry, e.g. position 5 with three playable
     * entries becomes 2.
     */
    private void startDetailActivity(int position, ArrayList<DownloadInfo> allInfos) {
        if (position >= allInfos.size()) {
            position = allInfos.size() - 1;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_info", allInfos);
        bundle.putInt("video_position", position);
        bundle.putInt("extra_type", 0);
        bundle.putString("extra_from", "trends");
        // Request code 101 is the one matched in onActivityResult.
        Navigator.startForResult(getActivity(), this, bundle, 101);
    }

    public static TrendsFragment newInstance(String category) {
        TrendsFragment fragment = new TrendsFragment();
        fragment.setCategory(category);
        return fragment;
    }

    /**
     * Static helpers let the anonymous scroll listener in initViews reach this fragment's members.
     */
    public static void notifyScrollTop(TrendsFragment fragment) {
        fragment.postTopEvent();
    }

    public static boolean isAutoPlay(TrendsFragment fragment) {
        return fragment.autoPlay;
    }

    private void onReloadClick(View v) {
        loadList();
    }

    /**
     * Playback is released before reloading; when a load is already running the pull gesture is
     * ended at once, since no StatusEvent from this pull would finish it.
     */
    private void onPullRefresh(RefreshLayout refreshLayout) {
        JZVideoPlayer.releaseAllVideos();
        if (!trendsLoader.isLoading) {
            loadList();
        } else {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Same guard as onPullRefresh, so only one page request is in flight at a time.
     */
    private void onPullLoadMore(RefreshLayout refreshLayout) {
        if (!trendsLoader.isLoading) {
            loadMoreList();
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * The spinner stays until update calls showContent; without a connection the error view is
     * shown and its retry button leads back here through retryListData.
     */
    public final void loadList() {
        progressLayout.showLoading();
        if (NetworkUtils.isConnected(activity)) {
            TaskRunner.getDeferredManager()
                    .when(this::reloadListData);
        } else {
            progressLayout.showError(this::retryListData);
        }
    }

    public final void loadMoreList() {
        TaskRunner.getDeferredManager()
                .when(this::fetchMoreData);
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    /**
     * The saved file name gets ".mp4" appended when missing, e.g. "clip" becomes the download
     * folder plus "/clip.mp4". A saved file whose status is "over" is shared after a 1000 ms
     * timer. Every other case starts a download, marks the item "download" in the adapter and
     * shows the timer with -1 while waitingDownload holds the share.
     */
    public final void shareResult(final Result result) {
        String path;
        if (result.getVideoName().endsWith(".mp4")) {
            path = StorageManager.getDownloadPath() + File.separator + result.getVideoName();
        } else {
            path = StorageManager.getDownloadPath() + File.separator + result.getVideoName() + ".mp4";
        }
        if (StorageManager.getInstance().fileExists(path)) {
            if ("over".equals(result.getStatus())) {
                waitingDownload = false;
                // The timer's dismissal shows the saved dialog, and that dialog's dismissal shares
                // pendingShare because waitingDownload is false here.
                showTimerDialog(1000);
            } else {
                waitingDownload = true;
                // The countdown is paired with waitingDownload; onRefreshEvent dismisses this
                // dialog once the download reports "over".
                showTimerDialog(-1);
                onDownloadClick(result);
                result.setStatus("download");
                adapter.updateResultStatus(result);
            }
        } else {
            waitingDownload = true;
            showTimerDialog(-1);
            onDownloadClick(result);
            result.setStatus("download");
            adapter.updateResultStatus(result);
        }
    }

    @Override
    public void onItemClick(ArrayList<Result> results, int position) {
        loadPlayable(results, position);
    }

    /**
     * Returns on null, which is the case when no share is pending. Builds the same ".mp4" path as
     * shareResult and posts a VideoActionEvent with type 511 after handing the file to the share
     * sheet.
     */
    public final void shareDownloadedResult(Result result) {
        if (result == null) {
            return;
        }
        ArrayList<Uri> imageUris = new ArrayList<>();
        Uri uri;
        String path;
        if (result.getVideoName().endsWith(".mp4")) {
            path = StorageManager.getDownloadPath() + File.separator + result.getVideoName();
        } else {
            path = StorageManager.getDownloadPath() + File.separator + result.getVideoName() + ".mp4";
        }
        File videoFile = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", videoFile);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        imageUris.add(uri);
        ShareUtils.shareFiles(getActivity(), imageUris, null);
        EventBus.getDefault().post(new VideoActionEvent(result, 511));
        pendingShare = null;
    }

    /**
     * Skipped while paused. One dialog is reused and only its title, message and finished flag
     * change, until onDownloadDialogClick drops it.
     */
    public final void showDownloadDialog(String title, String content, boolean video) {
        if (!resumed) {
            return;
        }
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(activity, R.style.CountDialog);
            downloadDialog.setFinished(video)
                    .setTitle(title)
                    .setMessage(content)
                    .setListener(this::onDownloadDialogClick)
                    .createView();
        } else {
            downloadDialog.setFinished(video).setTitle(title).setMessage(content);
        }
        downloadDialog.show();
    }

    /**
     * Built once with a 2000 ms auto-dismiss; its dismissal runs onSavedDialogDismissed, which
     * performs the actual share.
     */
    public void showSavedDialog() {
        if (promptDialog == null) {
            promptDialog = new CountdownDialog(activity, R.style.CountDialog);
            promptDialog
                    .setAutoDismissMillis(2000)
                    .setMessage(getString(R.string.ready_to_share))
                    .setDismissListener(this::onSavedDialogDismissed)
                    .setup();
        }
        promptDialog.show();
    }

    /**
     * The dialog is built once and reused; each call sets its time, so a share that waited on a
     * download (-1) leaves the next one its own countdown.
     */
    public final void showTimerDialog(long time) {
        // Dismissing the timer shows the saved dialog, so both shareResult paths end in a share.
        // onStop nulls this field while the dialog is showing, and then a new one is built here.
        if (timerDialog == null) {
            timerDialog = new CountdownDialog(activity, R.style.CountDialog);
            timerDialog
                    .setAutoDismissMillis(time)
                    .setMessage(getString(R.string.status_file_prepare))
                    .setDismissListener(this::showSavedDialog)
                    .setup();
        } else {
            timerDialog.setAutoDismissMillis(time);
        }
        timerDialog.show();
    }

    /**
     * Posts type 888 while the list can still scroll upward and 999 once it sits at the top; it
     * runs on every scroll stop.
     */
    public final void postTopEvent() {
        TopEvent topEvent = new TopEvent();
        if (recyclerView.canScrollVertically(-1)) {
            topEvent.setType(888);
            EventBus.getDefault().post(topEvent);
        } else {
            topEvent.setType(999);
            EventBus.getDefault().post(topEvent);
        }
    }

    /**
     * Ignored while the fragment is hidden.
     */
    public void scrollToTop() {
        if (isVisible()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Building the DownloadInfo list runs in the background; items whose type is not 2 are
     * skipped. The detail screen is started on the main thread from done().
     */
    public final void loadPlayable(ArrayList<Result> results, int position) {
        TaskRunner.getDeferredManager().when(() -> {
            ArrayList<DownloadInfo> arrayList = new ArrayList<>();
            for (Result result : results) {
                DownloadInfo downloadInfo;
                if (result.getType() == 2) {
                    downloadInfo = DownloadQueue.getInstance().fromResult(result);
                    // The info's absolute path holds the item's URL rather than a local file, and
                    // its status is copied from the result.
                    downloadInfo.setAbsolutePath(result.getUrl());
                    downloadInfo.setDownloadStatus(result.getStatus());
                    arrayList.add(downloadInfo);
                }
            }
            return arrayList;
        }).done(list -> startDetailActivity(position, list));
    }

    public void onPauseVideo() {
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Shows the spinner, sleeps 500 ms on a background task, then calls loadList on the main
     * thread.
     */
    public void reloadDelayed() {
        progressLayout.showLoading();
        TaskRunner.getDeferredManager()
                .when(() -> {
                    TaskRunner.sleep(500L);
                })
                .done(this::loadListAfterDelay);
    }

    /**
     * Only the Hottest page reacts, opening the detail screen at index 0 with the StatusLoader
     * downloads that update refreshes from Hottest results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void intoVideo(NoStatusEvent event) {
        if ("Hottest".toLowerCase().equals(category.toLowerCase())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("media_info", StatusLoader.getInstance().getDownloads());
            bundle.putInt("video_position", 0);
            bundle.putInt("extra_type", 0);
            bundle.putString("extra_from", "trends");
            Navigator.startForResult(getActivity(), this, bundle, 101);
        }
    }

    public void onStopVideo() {
        JZVideoPlayer.releaseAllVideos();
    }

    /** The first time the page is both created and shown, its list loads. */
    @Override
    public void onLazyLoad() {
        loadList();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (autoPlay && getUserVisibleHint() && activity != null && activity.getCurrentTab() == 1) {//设为可见的时候才去播放
            autoPlayVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextVideo(VideoPlayEvent event) {
        if (event.getType() == 99 && autoPlay) {
            String playState = event.getPlayState();
            int playId = -100;
            switch (playState) {
                case "onStateAutoComplete":// 播放完就播放下一个视频
                    playId = 0;
                    break;
                case "onStatePause":
                    playId = 1;
                    break;
                case "onStatePreparing":
                    playId = 2;
                    break;
                case "onStatePlaying":
                    playId = 3;
                    break;
                case "onStateError":
                    playId = 4;
                    break;
            }
            if (playId == 0) {
                if (videoPlayer != null) {
                    // The player's tag, read as an int, plus two must be below the item count,
                    // e.g. tag 3 with 10 items scrolls to position 5, while tag 8 with 10 items
                    // shows a toast instead.
                    if (((int) videoPlayer.getTag()) + 2 < adapter.getItemCount()) {
                        recyclerView.smoothScrollToPosition(((int) videoPlayer.getTag()) + 2);
                    } else {
                        ToastUtils.showToast(R.string.nothing);
                    }
                }
            }
        }
    }


    /**
     * Needs auto play, a visible page and the "agree_agreement" Once flag. The row to play is
     * picked from the first three attached children: child 0 if at least 70% of it is visible and
     * it holds a TrendViewHolder, otherwise child 1, and when child 0 is mostly hidden, child 1 or
     * else child 2. canAutoPlay is checked before any start.
     */
    public void autoPlayVideo() {
        if (!autoPlay || !getUserVisibleHint() || !Once.beenDone("agree_agreement")) {//未设置自动播放或者没有显示给用户时不播放
            return;
        }
        try {
            if (playingView == null) {
                playingView = recyclerView.getChildAt(0);
                if (isViewVisible(playingView)) {
                    playingView = recyclerView.getChildAt(0);
                    if (!(recyclerView.getChildViewHolder(playingView) instanceof TrendsAdapter.TrendViewHolder))
                        playingView = recyclerView.getChildAt(1);
                } else {
                    playingView = recyclerView.getChildAt(1);
                    if (!(recyclerView.getChildViewHolder(playingView) instanceof TrendsAdapter.TrendViewHolder))
                        playingView = recyclerView.getChildAt(2);
                }
                // The cast expects a TrendViewHolder; any other holder type throws
                // ClassCastException, which the catch below prints, and nothing plays.
                videoPlayer = ((TrendsAdapter.TrendViewHolder) recyclerView.getChildViewHolder(playingView)).itemView
                        .findViewById(R.id.player);
                if (videoPlayer != null) {
                    if (!canAutoPlay()) return;
                    videoPlayer.startVideo();
                }
            } else {
                // Later calls repeat the same pick so the row in view can take over from the one
                // playing before.
                View first = recyclerView.getChildAt(0);
                if (isViewVisible(first)) {
                    first = recyclerView.getChildAt(0);
                    if (!(recyclerView.getChildViewHolder(first) instanceof TrendsAdapter.TrendViewHolder))
                        first = recyclerView.getChildAt(1);
                } else {
                    first = recyclerView.getChildAt(1);
                    if (!(recyclerView.getChildViewHolder(first) instanceof TrendsAdapter.TrendViewHolder))
                        first = recyclerView.getChildAt(2);
                }

                // Identity comparison: when the pick is still the playing row nothing restarts,
                // and the current playback goes on.
                if (first != playingView) {
                    if (!(recyclerView.getChildViewHolder(first) instanceof TrendsAdapter.TrendViewHolder))
                        return;
                    videoPlayer = ((TrendsAdapter.TrendViewHolder) recyclerView.getChildViewHolder(first)).itemView
                            .findViewById(R.id.player);
                    if (videoPlayer != null) {
                        if (!canAutoPlay()) return;
                        videoPlayer.startVideo();
                        // The new row is recorded only after its player was started.
                        playingView = first;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (activity.getCurrentTab() != 1) {
                activity.selectTab(1);
            }
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    adapter.notifyDataSetChanged();
                } else {
                    DownloadInfo downloadInfo = (DownloadInfo) data.getSerializableExtra("media_info");
                    if (downloadInfo != null) {
                        adapter.updateDownloadStatus(downloadInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; the cast throws ClassCastException for any other
        // activity.
        activity = (MainActivity) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelFile(DeleteEvent deleteEvent) {
        LogUtils.debug(getSimpleName(), "onDelFile:");
        DownloadInfo downloadInfo = deleteEvent.getInfo();
        downloadInfo.setDownloadStatus("wait");
        adapter.updateDownloadStatus(downloadInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (trendsLoader != null) {
            trendsLoader.removeByTag(category);
        }
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onDownloadClick(Result result) {
        if (result.getVideoName().endsWith(".mp4")) {
            result.setVideoName(result.getVideoName());
        } else {
            result.setVideoName(result.getVideoName() + ".mp4");
        }
        List<DownloadInfo> exist = LitePal
                .where("fileName = ? and  downloadStatus =?", result.getVideoName(), "over")
                .find(DownloadInfo.class);
        if (exist != null && exist.size() > 0) {
            result.setStatus("over");
            showDownloadDialog(getString(R.string.down_load_success_title), getString(R.string.down_load_success_content), true);
        } else {
            DownloadQueue.getInstance().enqueue(result);
            EventBus.getDefault().post(new VideoActionEvent(result, 513));
            showDownloadDialog(getString(R.string.downloading_title), getString(R.string.downloading_content), false);
        }
    }

    @Override
    public void onFavoriteClick(Result result) {
        if (result.isFavorite) {//执行收藏
            TaskRunner.getDeferredManager().when(() -> {
                FavoriteManager.saveFavorite(FavoriteManager.toFavoriteFromResult(result));
            });
            EventBus.getDefault().post(new VideoActionEvent(result, 514));
        } else {//执行取消
            TaskRunner.getDeferredManager()
                    .when(() -> FavoriteManager.deleteFavorite(FavoriteManager.toFavoriteFromResult(result)));
            EventBus.getDefault().post(new VideoActionEvent(result, 515));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(WifiEvent event) {
        if (!isVisible()) return;
        if (!event.isWifiConn()) {//wifi 断开
            TaskRunner.getDeferredManager()
                    .when(() -> LitePal
                            .where("downloadStatus =?", "download")
                            .find(DownloadInfo.class))
                    .done(this::cancelDownloads);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshVideoEvent event) {
        if (!isAdded() || isDetached()) return;
        if (!event.getDownloadInfo().getTag().toLowerCase().equals(category.toLowerCase())) {//非当前的分类直接返回
            return;
        }
        adapter.updateDownloadStatus(event.getDownloadInfo());
        DownloadInfo downloadInfo = event.getDownloadInfo();
        String status = downloadInfo.getDownloadStatus();
        if (status.equals("over")) {//下载完成
            // While a share is waiting on a download, a showing timer dialog is dismissed instead
            // of sharing directly. Its finish chain runs showSavedDialog and then sharePendingDownload, so
            // the file is shared only once.
            if (waitingDownload && isVisible()) {
                pendingDownload = downloadInfo;
                if (timerDialog != null && timerDialog.isShowing()) {
                    timerDialog.dismiss();
                } else {
                    sharePendingDownload();
                }
            } else {
                // With no share waiting, the success dialog is shown, but not while paused,
                // because showDownloadDialog checks resumed.
                showDownloadDialog(getString(R.string.down_load_success_title), getString(R.string.down_load_success_content), true);
            }
        } else {
            // Any status other than "over" counts as a failure here.
            if (isVisible()) {
                ToastUtils.showToast(R.string.download_failed);
            }
            // The partial file is removed only when both the folder and the name are non-empty,
            // and then the database row itself is deleted.
            if (!TextUtils.isEmpty(downloadInfo.getDir()) && !TextUtils.isEmpty(downloadInfo.getFileName())) {
                StorageManager.getInstance().deleteFileIn(downloadInfo.getDir(), downloadInfo.getFileName());
            }
            downloadInfo.delete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onShareClick(Result result) {
        pendingShare = result;
        shareResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(AdClosedInfo adClosedInfo) {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerDialog != null && timerDialog.isShowing()) {
            timerDialog.dismiss();
            timerDialog = null;
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view, as onDestroyView unregisters; the check avoids a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh loader is made with each view, and the auto play setting is fixed from the Wi-Fi
        // state at this moment.
        trendsLoader = new TrendsLoader();
        autoPlay = NetworkUtils.isWifiConnected(MApp.getInstance());
        initViews(view);
    }

    /**
     * Returns when no download is pending. The file's presence is checked at its absolute path,
     * and the URI is built from the download folder plus the file name. It is shared only when the
     * status is "over"; otherwise waitingDownload is cleared without a share. The completion toast
     * shows whenever the file exists and the page is visible.
     */
    public final void sharePendingDownload() {
        if (pendingDownload == null) {
            return;
        }
        Uri uri;
        String path = StorageManager.getDownloadPath() + File.separator + pendingDownload.getFileName();
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (StorageManager.getInstance().fileExists(pendingDownload.getAbsolutePath())) {
            File videoFile = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", videoFile);
            } else {
                uri = Uri.fromFile(videoFile);
            }
            imageUris.add(uri);
            if ("over".equals(pendingDownload.getDownloadStatus())) {
                ShareUtils.shareFiles(getActivity(), imageUris, null);
            } else {
                waitingDownload = false;
            }
            if (isVisible()) {
                ToastUtils.showToast(R.string.download_completed);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trends;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Wires the list, refresh, progress and empty views; it must run before any load, since
     * loadList and update use these fields.
     */
    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressLayout = view.findViewById(R.id.progress);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyView = view.findViewById(R.id.layout_empty);
        TextView emptyButton = view.findViewById(R.id.emptyButton);
        TextView actionTip = view.findViewById(R.id.actionTip);
        TextView progressLoadingAction = view.findViewById(R.id.progressLoadingAction);
        actionTip.setVisibility(View.GONE);
        // The reload button shows its text in upper case, and the action tip is hidden.
        progressLoadingAction.setText(getString(R.string.reload).toUpperCase());
        emptyButton.setText(R.string.empty_trend);

        adapter = new TrendsAdapter(activity, this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // On every scroll stop the top event is posted first, then auto play looks for
                    // a new row when enabled.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        notifyScrollTop(TrendsFragment.this);
                        if (isAutoPlay(TrendsFragment.this)) {
                            autoPlayVideo();
                        }
                        break;
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Detached rows without a player or with another data source are left alone.
                if (view == null) return;
                JZVideoPlayer jzvd = view.findViewById(R.id.player);
                // release playback when the detached item holds the current data source, unless it is fullscreen
                if (jzvd != null && jzvd.dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    // A fullscreen player is left playing, so it survives its
                    // list row scrolling away.
                    if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        // Reload, pull-to-refresh and load-more gestures all lead back to loadList or
        // loadMoreList.
        progressLoadingAction.setOnClickListener(this::onReloadClick);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setOnLoadMoreListener(this::onPullLoadMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshParsers(RefreshWebEvent event) {
        if (trendsLoader != null) {
            trendsLoader.initSources();
        }
    }

    /**
     * When the tabs pager exists, only its primary page may play, e.g. a second page while the
     * first is primary returns false. After that the main tab must be 1 and the fragment visible.
     */
    public final boolean canAutoPlay() {
        if (TrendsTabsFragment.pagerAdapter != null)
            if (TrendsTabsFragment.pagerAdapter.getPrimaryItem() != this)
                return false;
        return activity.getCurrentTab() == 1 && isVisible();
    }

    /**
     * At least 70% of the height must be visible: a 400-pixel row needs visible bounds of 280 or
     * more, so 279 fails. A fully clipped view makes getLocalVisibleRect return false.
     */
    public final boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect bounds = new Rect();
        if (!view.getLocalVisibleRect(bounds)) {
            return false;
        }
        int height = view.getHeight();
        return !(bounds.height() - height * 0.7f < 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoAction(VideoActionEvent event) {
        String tag = event.getResult().getTag().toLowerCase();
        if (category.toLowerCase().equals(tag)) {
            if (adapter != null) {
                if (adapter.getResults().size() > 0 && event.getType() == 515) {
                    adapter.removeFavorite(event.getResult());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(StatusEvent event) {
        if (event.getTag().toLowerCase().equals(category.toLowerCase())) {
            if (adapter.getResults().size() > 0 && event.getList().size() > 0) {
                event.getList().removeAll(adapter.getResults());
            }
            adapter.addItems(event.getList());
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (event.getList() != null && event.getList().size() > 0 && "Hottest".toLowerCase().equals(category.toLowerCase())) {
                // For Hottest, the shared StatusLoader downloads are replaced with the new,
                // de-duplicated batch, which intoVideo later opens.
                StatusLoader.getInstance().replaceDownloads(event.getList());
            }

            if (event.isLoadingFinsh() && adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // With no more pages, the load-more footer is switched to its no-more-data state
            // instead of simply finishing.
            if (event.isHaveMore()) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            refreshLayout.finishRefresh();
            progressLayout.showContent();
            if (firstLoad && adapter.getResults().size() > 0) {
                // The 200 ms delay gives the new rows time to be laid out before autoPlayVideo
                // reads the attached children.
                recyclerView.postDelayed(this::autoPlayVideo, 200);
                firstLoad = false;
            }
        } else if (event.getTag().toLowerCase().equals("Comedy".toLowerCase()) && category.toLowerCase().equals("Funny".toLowerCase())) {
            //如果是Comedy  则通知tag为Funny的列表更新数据
            if (adapter.getResults().size() > 0 && event.getList().size() > 0) {
                event.getList().removeAll(adapter.getResults());
            }
            adapter.addItems(event.getList());
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The Comedy branch repeats the list handling above but does not touch the
            // StatusLoader downloads.
            if (event.isLoadingFinsh() && adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (event.isHaveMore()) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            refreshLayout.finishRefresh();
            progressLayout.showContent();
            if (firstLoad && adapter.getResults().size() > 0) {
                recyclerView.postDelayed(this::autoPlayVideo, 200);
                firstLoad = false;
            }
        }

        // Only when both the page and the event are Hottest is the adapter's current item count
        // posted.
        if ("Hottest".toLowerCase().equals(category.toLowerCase()) && "Hottest".toLowerCase().equals(event.getTag().toLowerCase())) {
            EventBus.getDefault().post(new HottestNumEvent(adapter.getItemCount()));
        }
    }
}
