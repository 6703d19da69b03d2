/*
 * Plays a vertically paged, shuffled list of status videos for one tag and lets each one be saved
 * or shared. bindViews reads the tag from the intent and asks VideoLinksConfig for matching
 * videos. If any exist, it wires a StatusVideoLayoutManager, the adapter with its action listener,
 * and a page listener that plays the video arriving on screen and pauses the one leaving; with no
 * videos it shows the empty view. currentPosition is shared by these callbacks and by onPause. A
 * WhatsApp share can be routed through an ad: the click posts an ADEvent, and adCloseEvent
 * completes the share when the matching AdClosedInfo arrives on the main thread.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ads.AdPrefs;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Collections;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.StatusVideoAdapter;
import app.status.VideoLinksConfig;
import app.listener.ItemStateListener;
import app.share.StorageManager;
import app.share.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.manager.StatusVideoLayoutManager;
import xdt.statussaver.downloadstatus.savestatus.model.ADEvent;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.StatusVideoInfo;
import xdt.statussaver.downloadstatus.savestatus.view.SampleCoverVideo;

public class StatusVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The last position passed to playVideo or pauseVideo; onPause uses it to stop whichever video
     * was handled last.
     */
    public int currentPosition;
    public View emptyView;
    public MaterialHeader header;
    public StatusVideoLayoutManager layoutManager;
    public StatusVideoAdapter adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public String tag;
    public TextView tagText;
    public List<StatusVideoInfo> videoList;

    /**
     * The URL kept for the WhatsApp share that waits for the ad to close; it is read only while
     * waitingShare is true.
     */
    public String pendingPath;
    /**
     * When the share count is even, the WhatsApp share waits here for the interstitial to close.
     */
    public boolean waitingShare = false;

    private void onRefresh(RefreshLayout layout) {
        reloadVideos();
    }

    /**
     * Called from bindViews and again from reloadVideos. Each page change bumps the slide count in
     * AdPrefs before playing the new page.
     */
    public final void setupScrollListener() {
        layoutManager.setPageListener(new ItemStateListener() {

            @Override
            public void onPositionChanged(int pos, boolean nextPage) {
                AdPrefs.incrementVideoSlide(StatusVideoActivity.this);

                playVideo(pos);
            }

            @Override
            public void onSelectionChanged(boolean forward, int position) {
                pauseVideo(position);
            }
        });
    }

    public final void bindViews() {
        // Registered here and unregistered in onDestroy. bindViews must run only once per
        // instance, because EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);

        tagText = findViewById(R.id.tag);
        emptyView = findViewById(R.id.status_empty_view);
        refreshLayout = findViewById(R.id.status_refresh);
        header = findViewById(R.id.ms_header);
        // Without the status_video_tag extra, videoList stays null and the empty view is shown;
        // reloadVideos then takes its empty branch too.
        if (getIntent().getStringExtra("status_video_tag") != null) {
            tag = getIntent().getStringExtra("status_video_tag");
            tagText.setText(tag);

            videoList = VideoLinksConfig.getInstance().queryVideosByTitle(tag);
        }

        recyclerView = findViewById(R.id.rv_status);

        if (videoList != null && videoList.size() > 0) {
            Collections.shuffle(videoList);

            layoutManager = new StatusVideoLayoutManager(this, RecyclerView.VERTICAL, false);

            adapter = new StatusVideoAdapter(this, new StatusVideoAdapter.StatusActionListener() {

                @Override
                public void onDownloadClick(String videoUrl) {
                    try {
                        // For example, a URL whose derived file name is a.mp4 is checked at the
                        // status directory string followed by a.mp4. If that file exists the
                        // download is skipped, but the success toast still shows.
                        String savePath = StorageManager.getStatusDirectory() + adapter.fileNameFrom(videoUrl);
                        if (!StorageManager.getInstance().fileExists(savePath)) {
                            adapter.downloadAndGetPath(videoUrl);
                        }
                        ToastUtils.showToastIfActive(R.string.save_success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToastIfActive(R.string.save_failed);
                    }
                }

                @Override
                public void onLocalShareClick(String path) {
                    AdPrefs.incrementVideoShare(StatusVideoActivity.this);

                    try {
                        adapter.shareVideo(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWaShareClick(String url) {
                    AdPrefs.incrementVideoShare(StatusVideoActivity.this);

                    // When AdPrefs reports an even share count after the increment, the share is
                    // parked in pendingPath and waitingShare and an ad is requested. Otherwise
                    // WhatsApp opens at once.
                    if (AdPrefs.isEvenVideoShareCount(StatusVideoActivity.this)) {
                        pendingPath = url;
                        waitingShare = true;
                        EventBus.getDefault().post(new ADEvent("status_video_share"));
                    } else {
                        try {
                            adapter.shareToWhatsapp(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            recyclerView.setLayoutManager(layoutManager);
            adapter.setVideos(videoList);
            recyclerView.setAdapter(adapter);

            setupScrollListener();

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        refreshLayout.setOnRefreshListener(this::onRefresh);
        header.setColorSchemeColors(getResources().getColor(R.color.mid));
    }

    public final void playVideo(int position) {
        currentPosition = position;

        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        SampleCoverVideo videoView = child.findViewById(R.id.videoPlayer);
        videoView.startVideo();
    }

    public final void pauseVideo(int position) {
        currentPosition = position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View childView = layoutManager.findViewByPosition(position);
            if (childView != null) {
                SampleCoverVideo coverVideo = childView.findViewById(R.id.videoPlayer);
                coverVideo.onVideoPause();
            }
        }
    }

    /**
     * The pull-to-refresh handler reshuffles the same list rather than querying again, re-sets the
     * adapter and page listener, and ends the refresh animation in both branches.
     */
    public final void reloadVideos() {

        if (videoList != null && videoList.size() > 0) {
            refreshLayout.finishRefresh();

            Collections.shuffle(videoList);
            adapter.setVideos(videoList);
            recyclerView.setAdapter(adapter);
            setupScrollListener();

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void pauseCurrentVideo() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager != null) {
            View currentView = layoutManager.findViewByPosition(currentPosition);

            if (currentView != null) {
                SampleCoverVideo coverVideo = currentView.findViewById(R.id.videoPlayer);
                coverVideo.onVideoPause();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_earn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_coin);
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the video at currentPosition so playback does not go on while the activity is
        // paused.
        pauseCurrentVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adCloseEvent(AdClosedInfo info) {
        // The share held back for the ad goes out once the ad has closed.
        if (waitingShare && "status_video_share".equals(info.getType())) {
            waitingShare = false;
            try {
                adapter.shareToWhatsapp(pendingPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
