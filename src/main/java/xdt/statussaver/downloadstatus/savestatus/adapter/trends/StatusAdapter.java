/*
 * Drives the saved-status grid, a RecyclerView that mixes media entries, promoted app tiles and a
 * footer linking home, all held as DownloadInfo items told apart by getType. setItems replaces the
 * list and calls refreshFooter, which places the footer just before the recommend title, or at the
 * end if there is none. A full bind sets each media cell's thumbnail, video badge, check mark and
 * action button from the item's source, the status-files directory and LitePal records, and a
 * payload bind redoes only the button and check mark. Taps go to an ItemClickListener, and while
 * selectionMode is set they toggle checks instead of opening previews.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.glide.ImageLoader;
import app.share.AdCounter;
import app.share.Navigator;
import app.share.PackageUtils;
import app.share.SafeClickListener;
import app.share.StorageManager;
import app.share.TaskRunner;
import app.share.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshEvent;
import xdt.statussaver.downloadstatus.savestatus.view.SquareImageView;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds every row, including the footer entry that refreshFooter inserts, so list indexes
     * match adapter positions one to one.
     */
    public ArrayList<DownloadInfo> items = new ArrayList<>();
    public ItemClickListener listener;

    // 多选相关变量
    public boolean selectionMode = false;
    /**
     * This adapter never adds to this list itself; it only hands it out through getSelectedItems
     * and empties it in clearSelection.
     */
    public ArrayList<DownloadInfo> selectedItems = new ArrayList<>();

    public Context context;

    public StatusAdapter(Context context) {
        // Keeps the application context rather than the caller's, so the adapter does not hold on
        // to an Activity; it is used for inflation, image loading and opening links and the home
        // screen.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Clamps positions that are out of range to the nearest end, so position 7 in a 5-item
        // list reads the type of item 4.
        if (position < 0) {
            position = 0;
        } else if (position >= items.size()) {
            position = items.size() - 1;
        }
        return items.get(position).getType();
    }

    /**
     * Clears and refills the same ArrayList in place, re-places the footer, notifies the view and
     * then queues scanFileTypes on the deferred task runner. Null or empty input leaves only the
     * footer row.
     */
    public void setItems(List<DownloadInfo> downloadInfos) {
        // 清空现有数据
        if (items != null) {
            items.clear();
        }

        // 添加新数据
        if (downloadInfos != null&&downloadInfos.size()>0) {
            if (items != null) {
                items.addAll(downloadInfos);
            }
        }

        // 更新UI
        refreshFooter();
        notifyDataSetChanged();

        TaskRunner.getDeferredManager().when(this::scanFileTypes);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Removes the first footer row, if there is one, before adding a fresh one, so a second call
     * replaces the footer added by the first instead of stacking another.
     */
    public void refreshFooter() {
        int footerIndex=-1;
        for(int i=0;i<items.size();i++){
            if(items.get(i).getType() == DownloadInfo.TYPE_GO_WHATSAPP){
                footerIndex=i;
                break;
            }
        }

        // 如果找到底部视图项，则移除它
        if (footerIndex >= 0) {
            items.remove(footerIndex);
        }


        // The search runs after the old footer is removed so that its index is not shifted by it.
        // For example, [A, B, footer, title] becomes [A, B, title], the title is found at 2, and
        // the new footer is inserted at 2, ahead of the title.
        int recommendTitlePosition = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == DownloadInfo.TYPE_RECOMMEND_TITLE) {
                recommendTitlePosition = i;
                break;
            }
        }

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setType(DownloadInfo.TYPE_GO_WHATSAPP); // 使用一个特殊的类型值标识底部视图项
        if(recommendTitlePosition<0){
            items.add(downloadInfo);
        }else{
            items.add(recommendTitlePosition,downloadInfo);
        }

    notifyDataSetChanged();
 }


    @Override
    public int getItemCount() {
        return items.size();
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chooses the layout by the type from getItemViewType: promoted tiles get the titled
        // thumbnail layout, the footer gets its own layout, and every other type gets the media
        // cell.
        if (viewType == DownloadInfo.TYPE_AD) {
            return new TitledThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status_thumb, parent, false));
        }else if(viewType == DownloadInfo.TYPE_GO_WHATSAPP){
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_footer, parent, false));
        }
        return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // Payloads such as "hideEdit" from clearSelection and "refreshItem" from updateItemStatus
        // take the short path below, and with no payloads the full bind runs.
        if (payloads.isEmpty()) {
            // 没有额外的payloads，直接调用onBindViewHolder(holder, position)
            onBindViewHolder(holder, position);
        } else {
            // 如果有payloads，则处理这些特定的更新
            if(holder instanceof MediaViewHolder){
                MediaViewHolder mediaViewHolder= (MediaViewHolder) holder;
                DownloadInfo info = items.get(position);
                if ("guide".equals(info.getSource())) {
                    mediaViewHolder.actionButton.clearAnimation();

                    // The guide button shows as done once any guide record is stored with status
                    // "over", not only this item's own record.
                    String sql = "downloadStatus =? and Source = ?";
                    List<DownloadInfo> infos = LitePal.where(sql, "over", "guide").find(DownloadInfo.class);
                    if (infos != null && infos.size() > 0) {
                        mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
                        mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                ToastUtils.showToastIfActive(R.string.download_over);
                            }
                        });
                    } else {
                        mediaViewHolder.actionButton.setImageResource(R.drawable.ic_downloadbt_enable);
                        mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Saves the completion time through LitePal, posts RefreshEvent
                                // for its subscribers and switches the icon right away rather than
                                // waiting for a rebind.
                                info.setCompleteTime(System.currentTimeMillis());
                                info.save();
                                EventBus.getDefault().post(new RefreshEvent());
                                mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
                                ToastUtils.showToastIfActive(R.string.manual_download_recorded);
                            }
                        });
                    }

                    if (info.isChecked()) {
                        mediaViewHolder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        mediaViewHolder.checkBox.setVisibility(View.GONE);
                    }
                }
                else if("status_recommend".equals(info.getSource())){
                    // Recommended items show a spinning icon with a no-op click while their status
                    // is "download" and the done state once it is "over"; any other status leaves
                    // the button untouched.
                    if ("download".equals(info.getDownloadStatus())) {
                        mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onThrottledClick(View v) {

                            }
                        });
                        mediaViewHolder.actionButton.setImageResource(R.drawable.ic_downloading);
                        // The rotation runs on the button itself, which is why the other branches
                        // call clearAnimation before changing the icon.
                        Animation rotation = AnimationUtils.loadAnimation(MApp.getAppContext(), R.anim.rotate_animation);
                        mediaViewHolder.actionButton.startAnimation(rotation);
                    } else if ("over".equals(info.getDownloadStatus())) {
                        mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                ToastUtils.showToastIfActive(R.string.download_over);
                            }
                        });
                        mediaViewHolder.actionButton.clearAnimation();
                        mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
                    }
                }
                else{
                    mediaViewHolder.actionButton.clearAnimation();
                    // A file counts as downloaded only when it exists in the status-files
                    // directory with a nonzero length, and in that case the item's in-memory
                    // status is also set to "over".
                    File dest = new File(StorageManager.getInstance().getFilesStatusDir(), info.getFileName());
                    if (dest.exists() && dest.length() > 0) {
                        // 当目标文件已存在且长度大于0时，设置按钮为"完成"状态
                        mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                ToastUtils.showToastIfActive(R.string.download_over);
                            }
                        });
                        mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
                        info.setDownloadStatus("over");
                    } else {
                        // 若文件不存在或大小为0，则显示可下载状态
                        mediaViewHolder.actionButton.setImageResource(R.drawable.ic_downloadbt_enable);
                    }

                    if (info.isChecked()) {
                        mediaViewHolder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        mediaViewHolder.checkBox.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final DownloadInfo info = items.get(position);


        // Promoted tiles open their URL, increment a counter keyed by the item's dir and log an
        // analytics event, and taps on them are ignored while selectionMode is on.
        if(info.getType() == DownloadInfo.TYPE_AD){
            TitledThumbViewHolder viewHolder= (TitledThumbViewHolder) holder;
            ImageLoader.getInstance().loadAsBitmap(context, info.getThumb(), viewHolder.thumbnail, R.drawable.status_loading);
            viewHolder.name.setText(info.getFileName());
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if(selectionMode){
                        return;
                    }
                    PackageUtils.openUrl(context,info.getUrl());
                    AdCounter.incrementAdCount(info.getDir());

                    //添加统计
                    AnalyticsHelper analytics=AnalyticsHelper.getInstance(MApp.getAppContext());
                    analytics.logEvent("互推统计","图标","点击");
                }
            });
            return;
        }
        // The footer's click handler is set once in FooterViewHolder, so binding has nothing to
        // update.
        if(info.getType() == DownloadInfo.TYPE_GO_WHATSAPP){
            return;
        }
        final MediaViewHolder mediaViewHolder= (MediaViewHolder) holder;
        // Clears any listener left from an earlier binding of this recycled view before the new
        // one is attached below.
        holder.itemView.setOnClickListener(null);

        // Only the ".mp4" suffix, matched case-sensitively, shows the video badge.
        if (info.getFileName().endsWith(".mp4")) {
            mediaViewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            mediaViewHolder.videoIcon.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadAsBitmap(context, info.getThumb(), mediaViewHolder.thumbnail, R.drawable.status_loading);

        if (info.isChecked()) {
            mediaViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            mediaViewHolder.checkBox.setVisibility(View.GONE);
        }
        // 目标地址文件不存在，下载按钮可用;
        if ("guide".equals(info.getSource())) {
            mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ToastUtils.showToastIfActive(R.string.download_over);
                }
            });
            mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
            info.setDownloadStatus("over");
        } else if (!new File(StorageManager.getInstance().getFilesStatusDir(), info.getFileName()).exists() && !"over".equals(info.getDownloadStatus())) {
            mediaViewHolder.actionButton.setImageResource(R.drawable.ic_downloadbt_enable);
        } else {
            mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ToastUtils.showToastIfActive(R.string.download_over);
                }
            });
            mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
            info.setDownloadStatus("over");
        }


        // In selection mode, guide-source items cannot be checked, and other items flip both their
        // checked flag and the visibility of the check mark. The listener then receives the new
        // state, read back from that visibility. Outside selection mode, a tap asks for a preview.
        mediaViewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    if (selectionMode) {
                        if(info.getSource().equals("guide")){
                            return;
                        }

                        if (info.isChecked()) {
                            info.setChecked(false);
                            // 取消选中时调整CheckBox状态
                            mediaViewHolder.checkBox.setVisibility(View.GONE);
                        } else {
                            info.setChecked(true);
                            // 选中时显示CheckBox
                            mediaViewHolder.checkBox.setVisibility(View.VISIBLE);
                        }

                        listener.onItemChecked(info, mediaViewHolder.checkBox.getVisibility() == View.VISIBLE);

                    } else {
                        // Passes the whole list, including the footer and type-1 items, with the
                        // holder's current position.
                        listener.onItemPreview(items, holder.getAdapterPosition());
                    }
                }
            }
        });

        // Because it is set after the state branches, this replaces their listeners, so for
        // non-guide items every action-button tap goes to onItemMore when not in selection mode.
        mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null && !selectionMode) {
                    listener.onItemMore(info, v);
                }
            }
        });

         mediaViewHolder.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null && !selectionMode) {
                    listener.onShareClick(info);
                }
            }
        });
         // Runs last, so it overrides both the icon and the listener set above for guide-source
         // items; it uses the same database rule as the payload path.
         if("guide".equals(info.getSource())){
             String sql = "downloadStatus =? and Source = ?";
             List<DownloadInfo> infos = LitePal.where(sql, "over", "guide").find(DownloadInfo.class);
             if (infos != null && infos.size() > 0) {
                 mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);
                 mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                     @Override
                     public void onThrottledClick(View v) {
                         ToastUtils.showToastIfActive(R.string.download_over);
                     }
                 });
             } else {
                 mediaViewHolder.actionButton.setImageResource(R.drawable.ic_downloadbt_enable);
                 mediaViewHolder.actionButton.setOnClickListener(new SafeClickListener() {
                     @Override
                     public void onThrottledClick(View v) {
                         info.setCompleteTime(System.currentTimeMillis());
                         info.save();

                         //发布刷新事件
                         EventBus.getDefault().post(new RefreshEvent());

                         mediaViewHolder.actionButton.setImageResource(R.drawable.ic_overbt);

                         ToastUtils.showToastIfActive(R.string.manual_download_recorded);
                     }
                 });
             }
         }
    }



    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView thumbnail;
        public ImageView videoIcon;

        public ImageView checkBox;//根据checkBox的显示隐藏来实现多选效果

        public ImageView shareButton;

        public ImageView actionButton;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.status_thumb);
            videoIcon = itemView.findViewById(R.id.imageview_start);
            checkBox = itemView.findViewById(R.id.checked);
            shareButton=itemView.findViewById(R.id.share_btn);
            actionButton=itemView.findViewById(R.id.download_over_imgview);
        }
    }

    /**
     * Declared as an inner class, like FooterViewHolder, so it is created only through an adapter
     * instance.
     */
    public class TitledThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;

        public TitledThumbViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.status_thumb);
            name = itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Non-static so that its click handler can use the adapter's application context to open the
     * home screen.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public FooterViewHolder(final View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.title.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Navigator.openHome(context);
                }
            });
        }
    }

    /**
     * Callbacks fired from media-cell taps; none is called while listener is null, and onItemMore
     * and onShareClick are not called in selection mode.
     */
    public interface ItemClickListener {
        void onItemPreview(ArrayList<DownloadInfo> downloadInfos, int index);

        void onItemMore(DownloadInfo info, View anchorView);

        void onItemChecked(DownloadInfo info, boolean isChecked);

        void onShareClick(DownloadInfo info);
    }

    /////////////////多选相关代码实现/////////////////////

    public void scanFileTypes() {
        for (DownloadInfo item : items) {
            if (item.getFileType() != 888) {
                item.getFileType();
            }
        }
    }


    /**
     * Counts only TYPE_INFO rows whose source is not "status_recommend", so rows of other types
     * are left out; for example, [info, recommended info, footer] gives 1.
     */
    public int countNonRecommended() {
        int count = 0;

        for (DownloadInfo item : items) {
            if (item.getType() == DownloadInfo.TYPE_INFO && !"status_recommend".equals(item.getSource())) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<DownloadInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Unchecks only the rows that countNonRecommended would count and sends each a payload bind,
     * which hides its check mark without reloading the thumbnail. It then empties selectedItems
     * and leaves selection mode.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            DownloadInfo item = items.get(i);
            if (item.isChecked()&&item.getType() == DownloadInfo.TYPE_INFO && !"status_recommend".equals(item.getSource())) {
                item.setChecked(false);
                notifyItemChanged(i,"hideEdit");
            }
        }
        selectedItems.clear();
        selectionMode = false;
    }

    /**
     * Matches on file name and updates only the first match, then sends a payload so that only the
     * action button and check mark are redrawn. Items with a null name are skipped, and if nothing
     * matches, nothing changes.
     */
    public void updateItemStatus(DownloadInfo newInfo) {
        for (int i = 0; i < items.size(); i++) {
            DownloadInfo info = items.get(i);
            if (info.getFileName() != null && info.getFileName().equals(newInfo.getFileName())) {
                info.setDownloadStatus(newInfo.getDownloadStatus());
                notifyItemChanged(i, "refreshItem");
                break;
            }
        }
    }


    /**
     * Returns the index of the first TYPE_GUIDE row, or -1 if there is none.
     */
    private int findGuidePosition() {

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == DownloadInfo.TYPE_GUIDE) {
                return i;
            }
        }
        return -1; // 未找到时返回 -1
    }

    public void removeGuideItem(){
        int guidePosition=findGuidePosition();
        if(guidePosition>=0){
            items.remove(guidePosition);
            notifyItemRemoved(guidePosition);
            // Rebinds the rows from the removed index to the end so that they pick up their new
            // positions; for example, removing index 2 from 6 items leaves 5, and positions 2 to 4
            // are refreshed.
            notifyItemRangeChanged(guidePosition,items.size()-guidePosition);
        }

    }

}
