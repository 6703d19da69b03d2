/*
 * Drives an endlessly scrolling list of remote status videos, each row holding a SampleCoverVideo
 * player, tag chips, and download and share buttons. onBindViewHolder wraps the bind position onto
 * videoList, picks the played URL and overlay visibility from the link's host, builds chips with
 * addTags, and routes button taps to the StatusActionListener with the row's original link.
 * shareVideo and shareToWhatsapp reuse a file already saved under the status directory or download
 * it in the background through the TaskRunner deferred manager and share only once its done
 * callback runs. The activity is shared by chip inflation, intents and sharing, so those calls
 * need it set.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.model.tool.AppConfig;
import app.share.Navigator;
import app.share.ShareUtils;
import app.share.StorageManager;
import app.share.TaskRunner;
import app.image.glide.ImageLoader;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.StatusVideoInfo;
import xdt.statussaver.downloadstatus.savestatus.view.SampleCoverVideo;

public class StatusVideoAdapter extends RecyclerView.Adapter<StatusVideoAdapter.VideoHolder> {
    /**
     * Replaced as a whole by setVideos; binding reads it modulo its size.
     */
    public List<StatusVideoInfo> videoList = new ArrayList<>();
    public Activity activity;
    public StatusActionListener listener;

    public interface StatusActionListener {
        void onDownloadClick(String videoLink);
        void onWaShareClick(String videoLink);
        void onLocalShareClick(String videoLink);
    }


    /**
     * Called on every bind, so each row ends up with the same controls; a null player is ignored,
     * and playback is set to loop.
     */
    public static void setupPlayer(SampleCoverVideo videoPlayer) {
        if (videoPlayer == null) {
            return;
        }
        // The title, back and fullscreen controls are hidden and only the start button shows.
        videoPlayer.titleTextView.setVisibility(View.GONE);
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.startButton.setVisibility(View.VISIBLE);
        videoPlayer.setLooping(true);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView waShareButton;
        public ImageView localShareButton;
        public ImageView downloadButton;
        public SampleCoverVideo player;
        public ImageView thumbnail;
        public LinearLayout tagContainer;
        public FrameLayout playOverlay;

        public VideoHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumb);
            this.player = itemView.findViewById(R.id.videoPlayer);
            this.waShareButton = itemView.findViewById(R.id.wa_share_btn);
            this.localShareButton = itemView.findViewById(R.id.local_share_btn);
            this.downloadButton = itemView.findViewById(R.id.download_btn);
            this.tagContainer = itemView.findViewById(R.id.labels);
            this.playOverlay = itemView.findViewById(R.id.play_overlay);
        }
    }

    public StatusVideoAdapter(Activity activity, StatusActionListener statusActionListener) {
        this.activity = activity;
        this.listener = statusActionListener;
    }

    @Override
    @NonNull
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false));
    }

    /**
     * Positions run past the list size because getItemCount is Integer.MAX_VALUE; position % size maps
     * them back. For example, size 5 and position 12 give item 2. The list must hold at least one
     * video when rows are bound.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoHolder videoHolder, int position) {
        boolean isRewrittenLink = false;
        // Pauses the player before it is set up for another video, since the holder may come from
        // a row that was playing.
        videoHolder.player.onVideoPause();
        StatusVideoInfo video = this.videoList.get(position % this.videoList.size());
        String videoLink = video.getVideoLink();

        // Determine source type and setup accordingly
        if (videoLink.startsWith("https://media.studio.example")) {
            // Marks the row for addTags; the chips still get the original link, not the rewritten
            // one.
            isRewrittenLink = true;
            // Links on this host are played from the storage host instead
            String replacedUrl = replaceUrlPrefix("https://media.studio.example",
                    "https://cdn.storage.example/videos",
                    videoLink);
            // Rows on either known host show the overlay; other links hide it, which also resets a
            // recycled row.
            videoHolder.playOverlay.setVisibility(View.VISIBLE);
            videoHolder.player.setUp(replacedUrl, JZVideoPlayer.SCREEN_WINDOW_LIST, "");

        } else if (videoLink.startsWith("https://cdn.storage.example")) {

            videoHolder.playOverlay.setVisibility(View.VISIBLE);
            videoHolder.player.setUp(videoLink, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
        } else {

            // Any other link is played exactly as given.
            videoHolder.playOverlay.setVisibility(View.GONE);
            videoHolder.player.setUp(videoLink, JZVideoPlayer.SCREEN_WINDOW_LIST, "");

        }

        // Setup player appearance
        setupPlayer(videoHolder.player);

        // Handle tags; a reused row drops the previous video's chips first
        videoHolder.tagContainer.removeAllViews();
        if (video.getTags() != null && !video.getTags().equals("")) {
            // Passes video.getVideoLink(), the unrewritten link, along with the rewrite flag.
            addTags(isRewrittenLink, video.getVideoLink(), video.getTags(), videoHolder.tagContainer);
        }



        // A tap on the overlay opens a fixed store page through ACTION_VIEW, whichever video the
        // row shows.
        videoHolder.playOverlay.setOnClickListener(v -> openStoreLink(v));

        // Setup action buttons
        videoHolder.downloadButton.setOnClickListener(v -> onDownloadClicked(videoLink,v));
        videoHolder.waShareButton.setOnClickListener(v -> onWaShareClicked(videoLink,v));
        videoHolder.localShareButton.setOnClickListener(v -> onLocalShareClicked(videoLink,v));

    }



    /**
     * startActivity is called on activity directly, so it must be set.
     */
    private void openStoreLink(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.videomaker.musicvideo.statusvideo.v"));
        activity.startActivity(sendIntent);
    }

    // Action handlers
    private void onDownloadClicked(String videoLink,View v) {
        // listener is used without a null check, so the adapter needs a non-null one for any
        // button tap.
        listener.onDownloadClick(videoLink);

    }

    private void onWaShareClicked(String videoLink,View v) {
        listener.onWaShareClick(videoLink);
    }

    private void onLocalShareClicked(String videoLink,View v) {
        listener.onLocalShareClick(videoLink);
    }

    private void onTagClick(boolean isRewrittenLink, String videoLink, String[] tags, int position,View v) {
        if (isRewrittenLink) {
            String keyword = fileNameFrom(videoLink).split("\\.")[0];
            if (keyword.contains("_")) {
                keyword.replace("_", " ");
            }
        }

        // position indexes tags as split by addTags, so each chip opens the tag page for its own
        // text.
        Navigator.openTagPage(activity, tags[position]);
    }

    /**
     * Replaces every occurrence of prefix, not only a leading one, scanning left to right.
     * Example: prefix /p, replacement /q and url /p/x/p give /q/x/q after two rounds; any null
     * argument gives null.
     */
    public String replaceUrlPrefix(String prefix, String prefixReplace, String url) {
        if (url == null || prefix == null || prefixReplace == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer("");
        while (true) {
            int indexOf = url.indexOf(prefix);
            if (indexOf == -1) {
                return sb.append(url).toString();
            }
            sb.append(url.substring(0, indexOf) + prefixReplace);
            url = url.substring(indexOf + prefix.length());
        }
    }

    /**
     * videos must be non-null; its items are copied into videoList, so later changes to videos
     * don't show here.
     */
    public void setVideos(List<StatusVideoInfo> videos) {
        this.videoList.clear();
        this.videoList.addAll(videos);
        notifyDataSetChanged();
    }

    public String downloadAndGetPath(final String url) throws Exception {
        final String[] pathHolder = {""}; // Use array to modify inside lambda

        // downloadFile runs as the deferred task, and when it resolves, done stores the path and
        // has the file scanned through onFileDownloaded.
        TaskRunner.getDeferredManager().when(() -> {
            return downloadFile(url);
        }).done(filePath -> {
            onFileDownloaded(pathHolder, filePath);
        });

        return pathHolder[0]; // Still "" unless the download has already finished
    }

    /**
     * Saves under the link's last path segment in the status directory, creating the directory if
     * needed; the path is the directory string and the name joined with no separator added.
     */
    private String downloadFile(String url) throws Exception {
        String statusDir = StorageManager.getStatusDirectory();
        File directory = new File(statusDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String savedFilePath = statusDir + fileNameFrom(url);
        File file = new File(savedFilePath);
        // An older file of the same name is deleted first, so each call replaces it with a fresh
        // copy.
        if (file.exists()) {
            file.delete();
        }
        byte[] buffer = new byte[1024];
        try {
            InputStream is = new URL(url).openStream();
            OutputStream outputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1; the path is returned only after
            // both streams are closed.
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            is.close();
            return savedFilePath;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * pathHolder may be a throwaway array, as in the share paths, where only the scan matters.
     */
    private void onFileDownloaded(String[] pathHolder, String filePath) {
        pathHolder[0] = filePath; // Update the path
        // Scan the downloaded file
        StorageManager.scanMedia(activity, new File(filePath));
    }

    /**
     * The local path is built the same way as in downloadFile, so a file saved by an earlier
     * download is found and reused; otherwise the video is downloaded first and shared when done.
     */
    public void shareVideo(String videoLink) throws Exception {
        String localFilePath = StorageManager.getStatusDirectory() + fileNameFrom(videoLink);

        if (!StorageManager.getInstance().fileExists(localFilePath)) {
            // The file exists only once the download has finished, so the share waits for it.
            TaskRunner.getDeferredManager().when(() -> {
                return downloadFile(videoLink);
            }).done(filePath -> {
                onFileDownloaded(new String[1], filePath);
                ShareUtils.shareVideoFile(activity, new File(filePath), "https://play.google.com/store/apps/details?id=xdt.statussaver.downloadstatus.savestatus");
            });
            return;
        }

        File videoFile = new File(localFilePath);
        ShareUtils.shareVideoFile(activity, videoFile, "https://play.google.com/store/apps/details?id=xdt.statussaver.downloadstatus.savestatus");

    }

    /**
     * Same reuse-or-download flow as shareVideo, but the file goes to the fixed package named in
     * the call through shareFileToPackage.
     */
    public void shareToWhatsapp(String videoLink) throws Exception {
        String localFilePath = StorageManager.getStatusDirectory() + fileNameFrom(videoLink);

        if (!StorageManager.getInstance().fileExists(localFilePath)) {
            // As in shareVideo: share once the download has finished.
            TaskRunner.getDeferredManager().when(() -> {
                return downloadFile(videoLink);
            }).done(filePath -> {
                onFileDownloaded(new String[1], filePath);
                ShareUtils.shareFileToPackage(activity, new File(filePath), "com.whatsapp", "https://play.google.com/store/apps/details?id=xdt.statussaver.downloadstatus.savestatus");
            });
            return;
        }

        File videoFile = new File(localFilePath);
        ShareUtils.shareFileToPackage(activity, videoFile, "com.whatsapp", "https://play.google.com/store/apps/details?id=xdt.statussaver.downloadstatus.savestatus");
    }

    /**
     * Returns the text after the last slash: a/b/clip.mp4 gives clip.mp4. A query string stays
     * attached, and since split drops trailing empty parts, a link ending in a slash gives the
     * segment before it (a/b/ gives b).
     */
    public String fileNameFrom(String videoLink) {
        String[] split = videoLink.split("/");
        return split[split.length - 1];
    }

    /**
     * Splits tagString on underscores into one chip per tag: love_sad gives chips love and sad,
     * each with an icon loaded from AppConfig.baseUrl followed by img/item_, the tag and .png.
     */
    public final void addTags(boolean isRewrittenLink, final String videoLink, final String tagString, final LinearLayout linearLayout) {
        String[] split = tagString.split("_");
        final String[] tags = split;
        for (int i = 0; i < split.length; i++) {
            // Copied into a final local so each click lambda keeps its own chip index.
            final int position = i;
            View chip = View.inflate(this.activity, R.layout.view_tag_item, null);
            // Each chip is inflated and styled from the activity, so activity must be set whenever
            // rows with tags are bound.
            chip.findViewById(R.id.labels).setBackground(this.activity.getDrawable(R.drawable.bg_selected_tag));
            ImageView iconImage = chip.findViewById(R.id.img_icon);
            ImageLoader.getInstance().loadSimple(this.activity, AppConfig.baseUrl + "img/item_" + split[i] + ".png", iconImage);
            ((TextView) chip.findViewById(R.id.txt_main)).setText(split[i]);
            chip.setOnClickListener(v -> onTagClick(isRewrittenLink, videoLink, tags, position,v));
            linearLayout.addView(chip);
        }
    }

    // Endless list: positions wrap around the loaded videos.
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
