/*
 * Shows the saved download history as a paged pull-to-refresh list and lets the user play,
 * favorite, share or WhatsApp-share each entry. Pages are loaded from HistoryManager on
 * TaskRunner's deferred manager. The first page replaces the adapter's rows, and later pages are
 * appended, with the current row count used as the next offset. If a share is requested for a file
 * that is not on disk yet, a download is queued and a pending-share flag is set. onRefreshEvent
 * receives the download result over EventBus and completes the pending share once the status is
 * "over". The EventBus registration made in onCreate is undone in onDestroy.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.ResultAdapter;
import app.status.StatusLoader;
import app.share.HistoryManager;
import app.share.Navigator;
import app.share.ResultMapper;
import app.share.SafeClickListener;
import app.share.ShareUtils;
import app.share.StorageManager;
import app.share.TaskRunner;
import app.share.ToastUtils;
import app.downloader.queue.DownloadQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;

//历史记录
public class HistoryActivity extends BaseActivity implements ResultAdapter.ResultActionListener{


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ResultAdapter adapter;
    public View emptyView;
    /**
     * Pending-share flags set when a share needs a download first; onRefreshEvent reads them on
     * the next "over" event and clears whichever one it acts on.
     */
    public boolean whatsappShareWhenDone = false;
    public boolean shareWhenDone = false;


    private void updateList(List<Result> results) {
        // Results can arrive after the activity has started finishing, and then the views are no
        // longer worth updating.
        if (isFinishing()) {
            return;
        }
        // On a null or empty page only the empty view is shown, and the adapter keeps whatever
        // rows it already had.
        if (results != null && results.size() > 0) {
            refreshStatuses(results);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setResults(results);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Reached on both branches, so the refresh spinner stops even when nothing was loaded.
        refreshLayout.finishRefresh();
    }

    public final void loadFirstPage() {
        // Offset 0 reloads from the start, so a pull-to-refresh replaces the list rather than
        // extending it.
        TaskRunner.getDeferredManager().when(() -> HistoryManager.loadHistory(0)
        ).done(list -> {
            updateList(list);
        });
    }

    public final void loadNextPage() {
        TaskRunner.getDeferredManager().when(this::loadCurrentResults).done(list -> {
            appendResults(list);
        });
    }

    private List<Result> loadCurrentResults() throws Exception {
        // The offset is the number of rows already held, so with 40 rows shown the next call is
        // loadHistory(40).
        return HistoryManager.loadHistory(adapter.getResults().size());
    }

    private void appendResults(List<Result> list) {
        if (list != null && list.size() > 0) {
            refreshStatuses(list);
            adapter.addResults(list);
        }
        // A page shorter than 20 marks the end: 13 rows stops further load-more, while exactly 20
        // still allows another request. A null page takes the else branch.
        if (list != null && list.size() < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public final void refreshStatuses(List<Result> results) {
        for (Result result : results) {
            if (result == null || TextUtils.isEmpty(result.getVideoName())) {
                continue;
            }

            // Names are given a ".mp4" suffix before the query so they match the stored fileName,
            // for example "clip" becomes "clip.mp4".
            if (result.getVideoName().endsWith(".mp4")) {
                result.setVideoName(result.getVideoName());
            } else {
                result.setVideoName(result.getVideoName() + ".mp4");
            }
            // Looks for a completed download record with both the same file name and the same url.
            List<DownloadInfo> list =
                    LitePal.where("fileName = ? and url = ? and  downloadStatus =?",
                            result.getVideoName(), result.getUrl(),
                            "over")
                            .find(DownloadInfo.class);
            // The row is marked "over" only if a completed database record exists and StatusLoader
            // also reports the file as downloaded. Otherwise the existing status is left
            // unchanged.
            boolean isDownloaded = list != null && list.size() > 0 &&
                    StatusLoader.getInstance().isDownloaded(result.getVideoName());
            if (isDownloaded) {
                result.setStatus("over");
            }
        }
    }


    //点击item
    @Override
    public void onItemClick(ArrayList<Result> results, int position) {
        // The player list holds only the type 2 rows, so the clicked row's index is counted there.
        int index = 0;
        // With rows of types 2, 1, 2, 2 and a click on position 3, positions 0 and 2 are counted,
        // so the player opens at index 2.
        for (int i = 0; i < position; i++) if (adapter.getResults().get(i).getType() == 2) index++;
        final int playerIndex = index;
        TaskRunner.getDeferredManager().when(
                this::collectDownloadInfos
        ).done(infos -> openPlayer(playerIndex, infos));
    }

    /**
     * Runs on the deferred manager. It keeps adapter order and includes only type 2 rows, so the
     * index computed in onItemClick lines up with this list.
     */
    private ArrayList<DownloadInfo> collectDownloadInfos() throws Exception {
        ArrayList<Result> results = adapter.getResults();
        ArrayList<DownloadInfo> infos = new ArrayList<>();
        for (Result result : results) {
            if (result.getType() == 2) {
                DownloadInfo info = DownloadQueue.getInstance().fromResult(result);
                // The result's url is used as the player's absolute path, and its status is copied
                // so the player sees the same download state as the row.
                info.setAbsolutePath(result.getUrl());
                info.setDownloadStatus(result.getStatus());
                infos.add(info);
            }
        }
        return infos;
    }

    private void openPlayer(int position, ArrayList<DownloadInfo> infos) {

        Bundle bundle = new Bundle();
        // The player reads the list, the start index, the type and the source tag from these
        // bundle keys.
        bundle.putSerializable("media_info", infos);
        bundle.putInt("video_position", position);
        bundle.putInt("extra_type", 0);
        bundle.putString("extra_from", "history");
        Navigator.openVideoPlayer(
                this,
                bundle
        );
    }

    public void prepareDownload(Result result) {
        // The same ".mp4" normalisation as refreshStatuses, so the queued name matches the file
        // path the share handlers check.
        if (result.getVideoName().endsWith(".mp4")) {
            result.setVideoName(result.getVideoName());
        } else {
            result.setVideoName(result.getVideoName() + ".mp4");
        }
        DownloadQueue.getInstance().enqueue(result);
        ToastUtils.showToast(R.string.added_to_download_queue);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_clean);
        // Registration is needed for onRefreshEvent to receive RefreshVideoEvent, and it is
        // balanced in onDestroy.
        EventBus.getDefault().register(this);
        TextView titleView = findViewById(R.id.common_title);
        ImageView backButton = findViewById(R.id.common_back);



        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.status_list);
        emptyView = findViewById(R.id.empty_view);

        TextView hide = findViewById(R.id.hide_friend);
        TextView hide1 = findViewById(R.id.hide_friend1);
        TextView hintText = findViewById(R.id.text_hint);
        // The hide_friend label is hidden here, while hide_friend1 further down closes the screen
        // just like the back button.
        hide.setVisibility(View.GONE);
        hintText.setText(R.string.no_download_hint);

        recyclerView.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
        adapter = new ResultAdapter(HistoryActivity.this, this);
        titleView.setText(R.string.download_history);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        // Pull-down reloads from offset 0, and pull-up continues from the current row count.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);


        hide1.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        loadFirstPage();
    }

    private void onRefreshRequested(RefreshLayout layout) {
        loadFirstPage();
    }

    private void onLoadMoreRequested(RefreshLayout layout) {
        loadNextPage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores MApp.currentPage to the page that was recorded before this one.
        MApp.currentPage = MApp.previousPage;
        adapter.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshVideoEvent event) {
        // The row is matched by converting the DownloadInfo to a Result and using indexOf, which
        // depends on Result.equals. Events for rows not in this list are ignored.
        int index = adapter.getResults().indexOf(ResultMapper.fromDownloadInfo(event.getDownloadInfo()));
        if (index < 0) return;

        adapter.getResults().get(index).setStatus(event.getDownloadInfo().getDownloadStatus());

        DownloadInfo info = event.getDownloadInfo();
        // On completion the generic share is checked before the WhatsApp share, so if both flags
        // are set only the generic one fires and the WhatsApp flag stays set.
        if (info.getDownloadStatus().equals("over")) {
            if (shareWhenDone) {
                // The generic share rebuilds the path from the status directory and file name,
                // while the WhatsApp branch below uses the record's absolute path.
                ShareUtils.shareVideoPath(this, StorageManager.getInstance().getFilesStatusDir() + File.separator + info.getFileName());
                shareWhenDone = false;
            } else if (whatsappShareWhenDone) {
                ArrayList<Uri> fileList = new ArrayList<>();
                File shareFile = new File(info.getAbsolutePath());
                Uri fileUri;
                // On API 24 and above a content URI is built through FileProvider with the
                // authority package name plus ".FileProvider". Older versions use a plain file
                // URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(HistoryActivity.this, getPackageName() + ".FileProvider", shareFile);
                } else {
                    fileUri = Uri.fromFile(shareFile);
                }
                fileList.add(fileUri);

                ShareUtils.shareMultipleToWhatsApp(HistoryActivity.this, fileList, null);
                whatsappShareWhenDone = false;
            }
            ToastUtils.showToast(R.string.download_completed);

        } else {
            // Any status other than "over" is treated as a failure. The file is removed when both
            // dir and file name are set, and info.delete() is then called regardless.
            ToastUtils.showToast(R.string.download_failed);
            if (!TextUtils.isEmpty(info.getDir()) && !TextUtils.isEmpty(info.getFileName())) {
                StorageManager.getInstance().deleteFileIn(info.getDir(), info.getFileName());
            }
            info.delete();

        }
    }


    @Override
    public void onFavoriteClick(Result result) {
        if(result.isFavorite){
            // The event code is 514 when the result is already a favorite and 515 otherwise;
            // subscribers decide what each code means.
            EventBus.getDefault().post(new VideoActionEvent(result, 514));
        }else{
            EventBus.getDefault().post(new VideoActionEvent(result, 515));
        }
    }

    @Override
    public void onShareClick(Result result) {
        String filePath;
        // Builds the expected path under the status directory, adding ".mp4" when the name lacks
        // it.
        if (result.getVideoName().endsWith(".mp4")) {
            filePath = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName();
        } else {
            filePath = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName() + ".mp4";
        }
        if (StorageManager.getInstance().fileExists(filePath)) {
            ShareUtils.shareVideoPath(this, filePath);
        } else {
            // The flag is set before queuing so the completion event can trigger the share. The
            // "download" status lets onWhatsappShareClick refuse a second request.
            shareWhenDone = true;
            prepareDownload(result);
            result.setStatus("download");
        }
    }

    @Override
    public void onWhatsappShareClick(Result result) {
        // A row already marked "download" is not queued again.
        if ("download".equals(result.getStatus())) {
            ToastUtils.showToast(R.string.already_downloading);
            return;
        }
        String filePath;
        if (result.getVideoName().endsWith(".mp4")) {
            filePath = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName();
        } else {
            filePath = StorageManager.getInstance().getFilesStatusDir() + File.separator + result.getVideoName() + ".mp4";
        }
        if (StorageManager.getInstance().fileExists(filePath)) {
            // A file that exists but whose row is not "over" is downloaded again instead of being
            // shared.
            if ("over".equals(result.getStatus())) {
                ArrayList<Uri> fileList = new ArrayList<>();
                File shareFile = new File(filePath);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(HistoryActivity.this, getPackageName() + ".FileProvider", shareFile);
                } else {
                    fileUri = Uri.fromFile(shareFile);
                }
                fileList.add(fileUri);

                ShareUtils.shareMultipleToWhatsApp(HistoryActivity.this, fileList, null);
                whatsappShareWhenDone = false;
            } else {
                whatsappShareWhenDone = true;
                prepareDownload(result);
                result.setStatus("download");
            }
        } else {
            whatsappShareWhenDone = true;
            prepareDownload(result);
            result.setStatus("download");
        }
        // Posted with code 513 on every path that gets past the "download" check, whether the file
        // was shared or queued.
        EventBus.getDefault().post(new VideoActionEvent(result, 513));
    }

}
