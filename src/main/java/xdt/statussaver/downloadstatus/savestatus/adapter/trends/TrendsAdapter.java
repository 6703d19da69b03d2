/*
 * Binds Result items to video rows in a RecyclerView, each row with a thumbnail, an embedded
 * player and download, share, favorite and open controls. When a row is bound, the adapter builds
 * the file path the video would be saved under. If that file exists, it looks up the matching
 * DownloadInfo with LitePal on a TaskRunner task before calling bindItem; otherwise it calls
 * bindItem at once. bindItem picks the download icon and animation and wires click handlers that
 * hand user actions to TrendsActionListener. updateDownloadStatus and updateResultStatus set
 * suppressDetachAnim and pendingPosition so the detach callback triggered by their full refresh
 * leaves one row's animation running.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jonathanfinerty.once.Once;

import razerdp.basepopup.BasePopupWindow;

import xdt.statussaver.downloadstatus.savestatus.R;
import app.dialog.ConfirmDialog;
import app.dialog.ShareBottomSheet;
import app.prefs.AdManager;
import app.share.HistoryManager;
import app.share.FavoriteManager;
import app.share.NetworkUtils;
import app.share.SafeClickListener;
import app.share.StorageManager;
import android.text.TextUtils;
import app.share.TaskRunner;
import app.share.ToastUtils;
import app.downloader.DownloadManager;
import app.downloader.queue.DownloadQueue;
import app.image.glide.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.TrendNativeInfo;
import xdt.statussaver.downloadstatus.savestatus.view.TrendsVideoPlayer;

public class TrendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all rows. The same instance is returned by getResults and passed to
     * onItemClick, so changes made by callers show up here.
     */
    public ArrayList<Result> results = new ArrayList();
    /**
     * Only clear() touches this list in the adapter: it destroys each entry and then empties the
     * list.
     */
    public ArrayList<TrendNativeInfo> nativeAds;
    public Context context;
    public TrendsActionListener listener;
    /**
     * Keyed by result URL. The adapter only reads it, and ignores a download click whose URL
     * already has an entry.
     */
    public Map<String, ObjectAnimator> animators = new ArrayMap<>();
    /**
     * Set as a pair by the two update methods and consumed once by onViewDetachedFromWindow for
     * the matching adapter position.
     */
    public boolean suppressDetachAnim = false;  // 标记是否需要抑制动画停止
    public int pendingPosition = -1;  // 记录需要抑制的位置
    public TrendsAdapter(Context context, TrendsActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.nativeAds = new ArrayList<>();
    }

    /**
     * Releases only the native ad entries; results is left as it is and no change is notified.
     */
    public void clear() {
        if (nativeAds != null && nativeAds.size() != 0) {
            for (TrendNativeInfo nativeInfo : nativeAds) {
                nativeInfo.destroy();
            }
            nativeAds.clear();
        }
    }

    public int getItemCount() {
        return results.size();
    }

    /**
     * onCreateViewHolder ignores this type and inflates the same TrendViewHolder layout for every
     * row.
     */
    public int getItemViewType(int position) {
        return results.get(position).getType();
    }

    /**
     * Sets each incoming result's favorite flag from FavoriteManager before appending, so new rows
     * start with the right icon. Null or empty input does nothing.
     */
    public void addItems(List<Result> results) {
        if (results != null && results.size() > 0) {
            int count = results.size();
            for (Result result : results) {
                if (FavoriteManager.isFavorite(result.getUrl())) {
                    result.setFavorite(true);
                } else {
                    result.setFavorite(false);
                }
            }

            int start = this.results.size();
            this.results.addAll(results);
            notifyItemRangeInserted(start, count);
            // The changed range matches the inserted range: with 10 rows already present and 5
            // added, both calls cover start 10, count 5.
            notifyItemRangeChanged(start, this.results.size() - start);
        }
    }

    /**
     * Looks the result up with equals. A result that is not in the list is ignored.
     */
    public void removeFavorite(Result result) {
        int index = results.indexOf(result);
        if (index == -1) {
            return;
        }
        results.get(index).setFavorite(false);
        // payload 514 refreshes only the favorite icon
        notifyItemChanged(index, Integer.valueOf(514));
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trend_download, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Result result = this.results.get(position);
        if (result != null) {
            final TrendViewHolder viewHolder = (TrendViewHolder) holder;
            // The position tag lets the asynchronous database callback below detect that this
            // holder has been rebound to another row.
            viewHolder.downloadIcon.setTag(position);
            ImageLoader.getInstance().loadRounded(context, result.getThumb(), viewHolder.thumbnail, 8, R.drawable.ic_download_video_placeholder);
            String path = "";
            // The expected file is the download directory plus the video name, with .mp4 appended
            // unless the name already ends with it; a name "clip" gives <dir>/clip.mp4, and
            // "clip.mp4" gives the same path.
            if (result.getVideoName().endsWith(".mp4")) {
                path = StorageManager.getDownloadPath() + File.separator + result.getVideoName();
            } else {
                path = StorageManager.getDownloadPath() + File.separator + result.getVideoName() + ".mp4";
            }
            File file = new File(path);
            if (file.exists()) {
                String finalPath = path;
                // The LitePal query runs as a deferred task, so the row is only bound once the
                // lookup finishes.
                TaskRunner.getDeferredManager().when(() -> {
                    return LitePal.where("absolutePath = ?", finalPath).find(DownloadInfo.class);
                    }).done(res -> {
                    int size = res.size();
                    boolean isDownloadOver = false;
                    if (size > 0) {
                        DownloadInfo downloadInfo = res.get(0);
                        // Only a record whose status is "over" counts as finished; having no
                        // record leaves this false.
                        isDownloadOver = downloadInfo.getDownloadStatus().equals("over");
                        // A record still marked "download" that neither the manager nor the queue
                        // is running is restarted here, so binding a row can resume an interrupted
                        // download.
                        if (downloadInfo.getDownloadStatus().equals("download") && !DownloadManager.getInstance().isDownloading(downloadInfo.getUrl())
                                && !DownloadQueue.getInstance().isDownloading(downloadInfo.getUrl())) {
                            DownloadManager.getInstance().download(downloadInfo);
                        }
                        // Copies the stored status into the result, so bindItem and the click
                        // handlers see the database state.
                        result.setStatus(downloadInfo.getDownloadStatus());
                    }
                    // The holder is bound only if it still shows this position (the tag set
                    // above); a holder recycled in between keeps its newer item.
                    if (Integer.valueOf(position).equals(viewHolder.downloadIcon.getTag())) {
                        bindItem(viewHolder, result, isDownloadOver, position);
                    }
                });
            } else {
                // With no file on disk, the row is bound at once as not finished, using the status
                // the result already holds.
                bindItem(viewHolder, result, false, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it must be an Integer; any value other than 514
        // leaves the row as it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TrendViewHolder viewHolder = (TrendViewHolder) holder;
            int payload = (Integer) payloads.get(0);
            Result result = results.get(position);
            // payload 514 refreshes only the favorite icon
            if (514 == payload) {
                if (result.isFavorite) {
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                } else {
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ic_trend_favorite);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TrendViewHolder) {
            TrendViewHolder viewHolder = (TrendViewHolder) holder;
            if (viewHolder.downloadIcon == null) {
                return;
            }
            // getAdapterPosition is negative while the holder is not tied to a position, so the
            // list is only indexed for a real position.
            if (holder.getAdapterPosition() >= 0 && results.get(holder.getAdapterPosition()).isAnimation()) {
                Animation downloadAnim = AnimationUtils.loadAnimation(context, R.anim.download_anim);
                viewHolder.downloadIcon.startAnimation(downloadAnim);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TrendViewHolder) {
            TrendViewHolder viewHolder = (TrendViewHolder) holder;
            if (viewHolder.downloadIcon == null) {
                return;
            }
            // The first detach of the row at pendingPosition after a status update returns without
            // clearing its animation. Both fields are reset, so only that one detach is skipped.
            if (suppressDetachAnim && pendingPosition == holder.getAdapterPosition()) {
                suppressDetachAnim = false;
                pendingPosition = -1;
                return;
            }
            // The size check guards against a position that no longer fits the list.
            if (holder.getAdapterPosition() >= 0 && results.size() > holder.getAdapterPosition()
                    && results.get(holder.getAdapterPosition()).isAnimation()) {
                viewHolder.downloadIcon.clearAnimation();
            }
        }
    }

    /**
     * Finds the first result whose rebuilt save path equals info's absolute path, copies the
     * status and refreshes every row. Detach suppression is armed only when the new status is
     * "download". For example, with info for <dir>/clip.mp4 in "download" state, a result named
     * clip at index 3 sets pendingPosition to 3.
     */
    public void updateDownloadStatus(DownloadInfo info) {
        for (int i = 0; i < results.size(); i++) {
            Result result = results.get(i);
            if (!TextUtils.isEmpty(result.getVideoName())) {
                String path = result.getVideoName().endsWith(".mp4")
                        ? StorageManager.getDownloadPath() + File.separator + result.getVideoName()
                        : StorageManager.getDownloadPath() + File.separator + result.getVideoName() + ".mp4";
                if (!TextUtils.isEmpty(info.getAbsolutePath()) && path.equals(info.getAbsolutePath())) {
                    if ("download".equals(info.getDownloadStatus())) {
                        suppressDetachAnim = true;
                        pendingPosition = i;
                    }
                    result.setStatus(info.getDownloadStatus());
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Matches the first result by URL and skips items with an empty URL. Unlike
     * updateDownloadStatus, detach suppression is armed whatever the new status is.
     */
    public void updateResultStatus(Result result) {
        int i = 0;
        while (i < results.size()) {
            Result item = results.get(i);
            if (TextUtils.isEmpty(item.getUrl()) || !item.getUrl().equals(result.getUrl())) {
                i++;
                continue;
            }
            suppressDetachAnim = true;
            pendingPosition = i;
            item.setStatus(result.getStatus());
            notifyDataSetChanged();
            break;
        }
    }

    private void bindItem(TrendViewHolder viewHolder, final Result result, boolean isDownloadOver, final int position) {
        // The icon is chosen in order: finished (from the database or status "over") shows the
        // done icon and forces status to "over"; offline shows the idle icon; a "download" status
        // or a running DownloadManager task shows the spinning loading icon; anything else shows
        // idle.
        if (isDownloadOver || "over".equals(result.getStatus())) {
            result.setAnimation(false);
            result.setStatus("over");
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_done);
        } else {
            if (!NetworkUtils.isConnected(context)) {
                result.setAnimation(false);
                viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_status);
            } else {
                if (!"download".equals(result.getStatus()) && !DownloadManager.getInstance().isDownloading(result.getUrl())) {
                    viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_status);
                    result.setAnimation(false);
                } else {
                    viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_status_loading);
                    result.setAnimation(true);
                }
            }
        }

        viewHolder.urlText.setText(MApp.getInstance().getString(R.string.from) + result.getUrl());
        if (result.isFavorite) {
            viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
        } else {
            viewHolder.favoriteIcon.setImageResource(R.drawable.ic_trend_favorite);
        }
        viewHolder.sourceText.setText("#" + result.getSource());

        // While a download is marked as running at bind time, download and share only show a
        // toast.
        if ("download".equals(result.getStatus())) {
            viewHolder.downloadLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ToastUtils.showToast(R.string.download_progress_restart);
                }
            });
            viewHolder.shareLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ToastUtils.showToast(R.string.download_progress_restart);
                }
            });
        } else {
            viewHolder.downloadLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The status is checked again at click time, because startDownload can change
                    // it after this row was bound.
                    if ("download".equals(result.getStatus())) {
                        ToastUtils.showToast(R.string.download_progress_restart);
                    } else {
                        // isDownloadOver is the value captured when the row was bound, not a fresh
                        // lookup.
                        if (isDownloadOver) {
                            ToastUtils.showToast(R.string.download_done);
                        } else if (animators.containsKey(result.getUrl())) {
                            return;
                        } else {
                            if (NetworkUtils.isConnected(context)) {
                                // On a non-WiFi connection with the reminder enabled, the confirm
                                // dialog is shown before the download starts.
                                if (!NetworkUtils.isWifi(context) && AdManager.isWifiRemindEnabled()) {
                                    showConfirmDialog(viewHolder, result);
                                } else {
                                    startDownload(viewHolder, result);
                                }
                            } else {
                                ToastUtils.showToast(R.string.network_not_connect_des);
                            }
                        }
                    }
                }
            });


            viewHolder.shareLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if ("download".equals(result.getStatus())) {
                        ToastUtils.showToast(R.string.download_progress_restart);
                    } else {
                        if (listener != null) {
                            listener.onShareClick(result);
                        }
                    }
                }
            });
        }
        viewHolder.videoPlayer.titleTextView.setText(result.getVideoName());
        viewHolder.videoPlayer.setUp(result.getUrl(), 0, result.getVideoName());
        viewHolder.videoPlayer.setResult(result);
        viewHolder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Tags the player with its bound position in the same way the download icon is tagged.
        viewHolder.videoPlayer.setTag(Integer.valueOf(position));

        ImageLoader.getInstance().loadSimple(context, result.getThumb(), viewHolder.videoPlayer.thumbImageView);


        viewHolder.videoPlayer.fullscreenButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    // Passes the whole list and the position captured at bind time, so the
                    // listener can open the item in the context of its neighbours.
                    listener.onItemClick(results, position);
                }
            }
        });

        viewHolder.openButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onItemClick(results, position);
                }
            }
        });

        viewHolder.favoriteLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The flag and icon flip immediately, and in both directions the listener receives
                // the result with its new flag.
                if (result.isFavorite) {
                    result.setFavorite(false);
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ic_trend_favorite);
                    //取消收藏
                    listener.onFavoriteClick(result);
                } else {
                    result.setFavorite(true);
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                    //收藏
                    listener.onFavoriteClick(result);
                }
            }
        });

        // Applies the animation flag decided above, so a rebound holder does not keep a spinner
        // from its previous row.
        if (result.isAnimation()) {
            Animation downloadAnim = AnimationUtils.loadAnimation(this.context, R.anim.download_anim);
            viewHolder.downloadIcon.startAnimation(downloadAnim);
        }else {
            viewHolder.downloadIcon.clearAnimation();
        }

        viewHolder.videoPlayer.setOnVideoListener(new TrendsVideoPlayer.VideoPlayerListener() {
            @Override
            public void onPlaying() {
                // Posts a history entry built from the list item at the bound position, not from
                // the captured result.
                if (results.size() > 0) {
                    EventBus.getDefault().post(HistoryManager.fromResult(results.get(position)));
                }
            }

            @Override
            public void onSeekComplete() {
                // A seek that ends while the player is playing opens the item, just like the
                // fullscreen button does.
                if (viewHolder.videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    listener.onItemClick(results, position);
                }
            }

            @Override
            public void onHideTimeout() {
                // The hide timeout can trigger the one-time share popup, anchored on the share
                // view.
                showPopupMenu(viewHolder.shareLayout, result);
            }

            @Override
            public void onReplay() {
                if ("download".equals(result.getStatus())) {
                    ToastUtils.showToast(R.string.download_progress_restart);
                } else {
                    if (listener != null) {
                        listener.onShareClick(result);
                    }
                }
            }
        });
    }

    /**
     * Nothing happens without a listener. Otherwise the status, icon and animation are switched to
     * "download" first, and then the listener is asked to start the actual download.
     */
    public final void startDownload(TrendViewHolder viewHolder, Result result) {
        if (listener != null) {
            result.setStatus("download");
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_status_loading);
            Animation downloadAnim = AnimationUtils.loadAnimation(context, R.anim.download_anim);
            viewHolder.downloadIcon.startAnimation(downloadAnim);
            result.setAnimation(true);
            listener.onDownloadClick(result);
        }
    }

    public final void showPopupMenu(View view, Result result) {
        if (MApp.getInstance() == null) {
            return;
        }
        // the popup is shown only once
        if (Once.beenDone("video_watch_long_time")) {
            return;
        }
        // The popup is shown over the long-pressed view, shifted up by half its height. It is built
        // on the row's (activity) context: BasePopup cannot inflate or show from the Application.
        BasePopupWindow popup = new ShareBottomSheet(view.getContext(), shown -> onPopupShare(result, shown));
        popup.setOffsetY(-popup.getHeight() / 2);
        popup.setPopupGravity(Gravity.TOP);
        popup.showPopupWindow(view);
        // Marked right after the popup is shown, so it will not appear again whatever the user
        // does with it.
        Once.markDone("video_watch_long_time");
    }

    /**
     * While a download is marked as running, the popup shows a toast and stays open. Otherwise it
     * shares the result and then dismisses itself.
     */
    private void onPopupShare(Result result, BasePopupWindow popup) {
        if ("download".equals(result.getStatus())) {
            ToastUtils.showToast(R.string.download_progress_restart);
            return;
        }
        if (listener != null) {
            listener.onShareClick(result);
        }
        popup.dismiss();
    }

    /**
     * Confirming takes the same path as a direct click on the download button, then closes the
     * dialog.
     */
    private void onDialogConfirm(TrendViewHolder viewHolder, Result result, ConfirmDialog dlg, View view) {
        startDownload(viewHolder, result);
        dlg.dismiss();
    }

    public final void showConfirmDialog(TrendViewHolder viewHolder, Result result) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.dialog);
        ConfirmDialog.PositiveListener onPositiveListener = new ConfirmDialog.PositiveListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View view) {
                TrendsAdapter.this.onDialogConfirm(viewHolder, result, dlg, view);
            }
        };
        ConfirmDialog.NegativeListener onNegativeListener = new ConfirmDialog.NegativeListener() {
            // The negative button adds no action of its own.
            @Override
            public void onClick(ConfirmDialog dlg, View view) {
            }
        };
        ConfirmDialog.CheckedListener onCheckedChangeListener = new ConfirmDialog.CheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                // Checking the box turns the mobile-network reminder off for later clicks;
                // unchecking it does not turn the reminder back on.
                if (isChecked) {
                    AdManager.disableWifiRemind();
                }
            }
        };
        confirmDialog.setTitleText(this.context.getString(R.string.use_mobile_network_hint_title)).setMessage(this.context.getString(R.string.use_mobile_network_hint_message)).setShowCheckbox(true).setPositiveText(this.context.getString(R.string.use_mobile_network_hint_button_continue)).setPositiveListener(onPositiveListener).setNegativeListener(onNegativeListener).setCheckedListener(onCheckedChangeListener).setup();
        confirmDialog.show();
    }

    /**
     * Receives every user action that the adapter does not handle itself: opening an item,
     * downloading, toggling a favorite and sharing.
     */
    public interface TrendsActionListener {
        void onItemClick(ArrayList<Result> results, int position);

        void onDownloadClick(Result result);

        void onFavoriteClick(Result result);

        void onShareClick(Result result);
    }

    /**
     * Holds the view references that are looked up once per inflated row, so bindItem and the
     * payload bind can reach them directly.
     */
    public static class TrendViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ConstraintLayout downloadLayout;
        public ConstraintLayout favoriteLayout;
        public ImageButton imageButton;
        public ImageView downloadIcon;
        public ImageView favoriteIcon;
        public TextView sourceText;
        public TrendsVideoPlayer videoPlayer;
        public ImageView shareLayout;
        public ImageView openButton;
        public TextView urlText;

        /**
         * The views are those of item_trend_download.
         */
        public TrendViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.status_thumb);
            downloadLayout = view.findViewById(R.id.download_layout);
            favoriteLayout = view.findViewById(R.id.favorite_layout);
            imageButton = view.findViewById(R.id.image_button);
            downloadIcon = view.findViewById(R.id.download_icon);
            favoriteIcon = view.findViewById(R.id.favorite_icon);
            sourceText = view.findViewById(R.id.source_text);
            videoPlayer = view.findViewById(R.id.player);
            shareLayout = view.findViewById(R.id.share_layout);
            openButton = view.findViewById(R.id.open_button);
            urlText = view.findViewById(R.id.url_text);
        }
    }
}
