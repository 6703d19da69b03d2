/*
 * Loads favourites page by page from FavoriteManager through TaskRunner's deferred manager and
 * puts them into FavoriteAdapter, with SmartRefreshLayout handling reload and load-more. A share
 * request sends the file from the status folder right away if it exists. Otherwise it queues a
 * download and keeps the target in shareWhenDone. The next RefreshVideoEvent on EventBus then
 * completes or drops that share. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, so events reach it only while it exists.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.downloader.queue.DownloadQueue;
import app.share.FavoriteManager;
import app.share.Navigator;
import app.share.ResultMapper;
import app.share.ShareUtils;
import app.share.StorageManager;
import app.share.TaskRunner;
import app.share.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.adapter.trends.FavoriteAdapter;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.FavoriteInfo;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;

/**
 * The favourite trend videos, 20 a page from FavoriteManager.queryFavorites, handled the way
 * HistoryActivity handles its rows: a tap plays them, share and WhatsApp share the saved file
 * (downloading it first when needed), and un-favouriting removes the row.
 */
public class FavoriteActivity extends BaseActivity implements FavoriteAdapter.OnFavoriteActionListener {

    public SmartRefreshLayout refreshLayout;
    public FavoriteAdapter adapter;
    public View emptyView;
    /** 1 = share, 2 = WhatsApp: the share that waits on a download started here. */
    public int shareWhenDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_clean);
        // The @Subscribe method below only receives events after this call, and the call is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.common_title)).setText(R.string.favorite_activity_title);
        findViewById(R.id.hide_friend).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_hint)).setText(R.string.no_download_hint);
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        findViewById(R.id.hide_friend1).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.empty_view);
        RecyclerView recyclerView = findViewById(R.id.status_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteAdapter(this, this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> loadPage(0));
        // The next offset is the current row count; for example, after two full pages of 20 the
        // third query starts at 40.
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(adapter.getItemCount()));
        loadPage(0);
    }

    /** Offset 0 replaces the rows; a later offset appends the next page. */
    public final void loadPage(int offset) {
        // The offset is captured so that showPage knows whether to replace the rows or append
        // them.
        TaskRunner.getDeferredManager().when(() -> FavoriteManager.queryFavorites(offset)).done(list -> showPage(offset, list));
    }

    private void showPage(int offset, List<FavoriteInfo> list) {
        // The query can finish after the user has left; a finishing activity's views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        if (offset == 0) {
            adapter.setFavorites(list);
            refreshLayout.finishRefresh();
        } else {
            adapter.addFavorites(list);
        }
        // A short page means the end of the list. For example, 13 rows stops load-more, while
        // exactly 20 allows one more request, which may come back empty.
        if (list.size() < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // This check runs for both paths, so the empty view also reflects appended pages.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(ArrayList<FavoriteInfo> favorites, int position) {
        ArrayList<DownloadInfo> infos = new ArrayList<>();
        for (FavoriteInfo favorite : favorites) {
            // Each favourite becomes a DownloadInfo for the player. Its url is used as the
            // absolute path and its stored status is copied over.
            DownloadInfo info = DownloadQueue.getInstance().fromFavorite(favorite);
            info.setAbsolutePath(favorite.getUrl());
            info.setDownloadStatus(favorite.getStatus());
            infos.add(info);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_info", infos);
        bundle.putInt("video_position", position);
        bundle.putInt("extra_type", 0);
        bundle.putString("extra_from", "favorite");
        Navigator.openVideoPlayer(this, bundle);
    }

    /** FavoriteAdapter has already dropped the row and its stored favourite. */
    @Override
    public void onFavoriteClick(FavoriteInfo favorite) {
        // Other screens learn of the change through this event. The empty view is checked again
        // because removing the row may have left the adapter empty.
        EventBus.getDefault().post(new VideoActionEvent(ResultMapper.fromFavoriteInfo(favorite), 515));
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShareClick(FavoriteInfo favorite) {
        share(favorite, 1);
    }

    @Override
    public void onShareWhatsAppClick(FavoriteInfo favorite) {
        share(favorite, 2);
    }

    /** The saved copy is shared; without one it is downloaded first, as HistoryActivity does. */
    public final void share(FavoriteInfo favorite, int target) {
        Result result = ResultMapper.fromFavoriteInfo(favorite);
        // The file lookup needs a .mp4 name: "abc" becomes "abc.mp4", and "abc.mp4" stays as it
        // is.
        if (!result.getVideoName().endsWith(".mp4")) {
            result.setVideoName(result.getVideoName() + ".mp4");
        }
        File file = new File(StorageManager.getInstance().getFilesStatusDir(), result.getVideoName());
        if (file.exists()) {
            shareFile(file, target);
        } else {
            // Only one waiting share is kept. A second download started before the first finishes
            // replaces the target.
            shareWhenDone = target;
            DownloadQueue.getInstance().enqueue(result);
            ToastUtils.showToast(R.string.added_to_download_queue);
        }
    }

    private void shareFile(File file, int target) {
        // Target 2 goes to ShareUtils.shareFileToWhatsApp, and any other value goes to
        // shareVideoPath.
        if (target == 2) {
            ShareUtils.shareFileToWhatsApp(this, file);
        } else {
            ShareUtils.shareVideoPath(this, file.getPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshVideoEvent event) {
        DownloadInfo info = event.getDownloadInfo();
        // Events come for every download and are ignored when no share is waiting. The event is
        // not matched to the queued item, so the next download that finishes completes the share.
        if (shareWhenDone == 0) {
            return;
        }
        // "over" marks a finished download, and the file at the event's absolute path is shared.
        if ("over".equals(info.getDownloadStatus())) {
            shareFile(new File(info.getAbsolutePath()), shareWhenDone);
        } else {
            ToastUtils.showToast(R.string.download_failed);
        }
        // This is cleared in both cases, so one download answers at most one share.
        shareWhenDone = 0;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
