/*
 * Binds each downloaded status to its own MyVideoPlayer in a RecyclerView and reports playback to
 * the rest of the app through EventBus. onBindViewHolder loads the thumbnail, hands the item to
 * bindPlayer to pick a playable path, then wires player callbacks: a play start posts a history
 * event only for the two sources named there and a VideoActionEvent every time, and
 * auto-completion posts a VIDEOPAGER event. The position field is the host's current page, set
 * through setPosition and read back by getCurrentItem, and is separate from the positions
 * RecyclerView binds.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.status.StatusLoader;
import app.share.HistoryManager;
import app.share.ResultMapper;
import app.share.SafeClickListener;
import app.share.StorageManager;
import app.image.glide.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.VideoActionEvent;
import xdt.statussaver.downloadstatus.savestatus.model.VideoPlayEvent;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.VideoPlayerActivity;
import xdt.statussaver.downloadstatus.savestatus.view.MyVideoPlayer;

/**
 * Pages through downloaded statuses, one player per item. source comes from the hosting activity
 * and decides which events a play start posts.
 */
public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.PlayerHolder> {
    public final ArrayList<DownloadInfo> downloads = new ArrayList<>();
    /**
     * The page the host last set; it may be out of range, and getCurrentItem clamps it and writes
     * the clamped value back.
     */
    public int position;
    public VideoPlayerActivity activity;
    public String source;
    public PrepareListener prepareListener;

    public interface PrepareListener {
        void onPrepared();
    }

    /**
     * A null list leaves the adapter empty. A null activity leaves activity and source unset, but
     * onCreateViewHolder inflates from activity and onPlaying calls equals on source.
     */
    public DownloadVideoAdapter(VideoPlayerActivity videoPlayerActivity, List<DownloadInfo> list, PrepareListener prepareListener) {
        if (list != null) {
            this.downloads.addAll(list);
        }
        if (videoPlayerActivity != null) {
            this.activity = videoPlayerActivity;
            this.source = videoPlayerActivity.getFromSource();
        }
        this.prepareListener = prepareListener;
    }

    /**
     * otherDownloads must be non-null. Inserts are announced as a range after the old end: with 4
     * items and 3 added, rows 4 to 6 are inserted and existing rows are not rebound.
     */
    public void addDownloads(List<DownloadInfo> otherDownloads) {
        int count = this.downloads.size();
        this.downloads.addAll(otherDownloads);
        notifyItemRangeInserted(count, otherDownloads.size());
    }

    /**
     * Only drops the activity reference; downloads, source and listeners are kept.
     */
    public void release() {
        this.activity = null;
    }

    /**
     * Returns null for an empty list. Example: size 3 and position 5 set position to 2 and return
     * item 2; position -1 becomes 0.
     */
    public DownloadInfo getCurrentItem() {
        if (this.downloads.size() == 0) {
            return null;
        }
        if (this.position >= this.downloads.size()) {
            this.position = this.downloads.size() - 1;
        } else if (this.position < 0) {
            this.position = 0;
        }
        return this.downloads.get(this.position);
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    @NonNull
    public PlayerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PlayerHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_play_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PlayerHolder playerHolder, int position) {
        final DownloadInfo download = this.downloads.get(position);
        ImageLoader.getInstance().loadWithPlaceholder(playerHolder.player.thumbImageView, download.getThumb(), R.drawable.status_downloadsscreen_default);
        bindPlayer(download, playerHolder.player);
        playerHolder.player.setOnStateAutoComplete(new MyVideoPlayer.AutoCompleteListener() {
            @Override
            public void onPlaying() {
                // source must be non-null here; the history event goes out only for these two
                // sources, while the action event below is posted on every play start.
                if (source.equals("trends") || source.equals("status_recommend")) {
                    EventBus.getDefault().post(HistoryManager.fromDownloadInfo(download));
                }
                EventBus.getDefault().post(new VideoActionEvent(ResultMapper.fromDownloadInfo(download), 512));
            }

            @Override
            public void onAutoComplete() {
                VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
                videoPlayEvent.setType(VideoPlayEvent.VIDEOPAGER);
                videoPlayEvent.setPlayState("onStateAutoComplete");
                EventBus.getDefault().post(videoPlayEvent);
            }
        });
        // onStop releases every player through the static JZVideoPlayer call, not only this row's,
        // and swaps this row back to the loading view.
        playerHolder.player.setVideoListener(new MyVideoPlayer.VideoListener() {
            @Override
            public void onStart() {
                playerHolder.loadingView.setVisibility(View.GONE);
                playerHolder.player.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStop() {
                JZVideoPlayer.releaseAllVideos();
                playerHolder.loadingView.setVisibility(View.VISIBLE);
                playerHolder.player.setVisibility(View.GONE);
            }
        });
        // Reload restarts the same player with whatever bindPlayer set up for this row.
        playerHolder.reloadButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View view) {
                playerHolder.player.startVideo();
            }
        });
        // Fires on every bind, not once per adapter, so onPrepared can run many times as rows are
        // created or recycled.
        if (this.prepareListener != null) {
            this.prepareListener.onPrepared();
        }
    }

    @Override
    public int getItemCount() {
        return this.downloads.size();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void bindPlayer(DownloadInfo download, MyVideoPlayer videoPlayer) {
        String videoPath;
        // Guide items always play a fixed file under the files status directory, ignoring their
        // own path.
        if ("guide".equals(download.getSource())) {
            String guideVideoPath = StorageManager.getInstance().getFilesStatusDir() + "/guide/video.mp4";
            videoPlayer.setUp(guideVideoPath, 0, download.getFileName());
        } else if (download.getAbsolutePath().startsWith("content")) {
            videoPath = StorageManager.getInstance().getCacheStatusDir() + File.separator + download.getFileName();
            if (new File(videoPath).exists()) {
                if (TextUtils.isEmpty(download.getFileName())) {
                    videoPlayer.setUp(videoPath, 0);
                } else {
                    videoPlayer.setUp(videoPath, 0, download.getFileName());
                }
            }
        } else {
            // A file StatusLoader reports as downloaded plays from the files status directory,
            // with .mp4 appended when the name lacks it (clip becomes clip.mp4), and that path is
            // written back into the item so later getAbsolutePath calls see the local file.
            if (StatusLoader.getInstance().isDownloaded(download.getFileName())) {
                if (download.getFileName().endsWith(".mp4")) {
                    videoPath = StorageManager.getInstance().getFilesStatusDir() + File.separator + download.getFileName();
                } else {
                    videoPath = StorageManager.getInstance().getFilesStatusDir() + File.separator + download.getFileName() + ".mp4";
                }
                download.setAbsolutePath(videoPath);
            } else {
                videoPath = download.getAbsolutePath();
            }
            // The file name is passed as the title only when it is non-empty.
            if (videoPath != null) {
                if (TextUtils.isEmpty(download.getFileName())) {
                    videoPlayer.setUp(videoPath, 0);
                } else {
                    videoPlayer.setUp(videoPath, 0, download.getFileName());
                }
            }
        }
    }

    public static class PlayerHolder extends RecyclerView.ViewHolder {
        public Button reloadButton;
        public View loadingView;
        public MyVideoPlayer player;

        public PlayerHolder(@NonNull View view) {
            super(view);
            this.player = view.findViewById(R.id.player);
            this.loadingView = view.findViewById(R.id.loading);
            this.reloadButton = view.findViewById(R.id.status_tab);
        }
    }
}
