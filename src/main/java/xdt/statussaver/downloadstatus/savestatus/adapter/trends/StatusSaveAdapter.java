/*
 * Shows status files as square thumbnails with share and save buttons, checking the file system on
 * every bind. A status counts as saved when a file with the same name exists in StorageManager's
 * status files directory. In that case the save icon shows a check and taps on it do nothing;
 * otherwise a tap goes to onSaveClick with the bound position. The list changes only through
 * updateStatuses, and both callbacks are skipped while no listener is set.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.glide.ImageLoader;
import app.share.LogUtils;
import app.share.StorageManager;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.StatusInfo;
import xdt.statussaver.downloadstatus.savestatus.view.SquareImageView;

/**
 * 显示状态缩略图、类型标签、分享和下载按钮的适配器。
 */
public class StatusSaveAdapter extends RecyclerView.Adapter<StatusSaveAdapter.StatusViewHolder> {

    public OnStatusActionListener listener;

    /**
     * Exposed directly through getStatuses; updateStatuses copies into this same list.
     */
    public List<StatusInfo> statuses = new ArrayList<>();

    public Context context;

    public List<StatusInfo> getStatuses() {
        return statuses;
    }

    public StatusSaveAdapter(Context context) {
        // Keeps the application context instead of the one passed in, so the adapter does not hold
        // the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull StatusSaveAdapter.StatusViewHolder holder, final int position) {
        final StatusInfo info = statuses.get(position);
        // Logs every bind using the item's toString.
        LogUtils.log("ExitAdapter", "info:" + info.toString());
        // The target path is built from the save directory and the status file name, so a file
        // a.jpg maps to the directory, a separator, then a.jpg.
        final String path = StorageManager.getInstance().getFilesStatusDir() + File.separator + info.getFileName();
        File outPutFile = new File(path);
        // The check mark is always hidden in this adapter.
        holder.checkMark.setVisibility(View.GONE);
        // Existence is checked at each bind, so the icon reflects the file system at the moment
        // the row is drawn.
        if (outPutFile.exists()) {
            holder.saveIcon.setImageResource(R.drawable.ic_checked);
        } else {
            holder.saveIcon.setImageResource(R.drawable.ic_download);
        }

        // Type 888 hides the type icon; every other type shows it.
        if (info.getType() == 888) {
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
        // 缩略图占位图
        ImageLoader.getInstance().loadAsBitmap(context, info.getFileAbsolutePath(), holder.thumbnail, R.drawable.ic_status_placeholder);

        holder.shareButton.setOnClickListener(v -> shareStatus(info, v));
        // The File captured here is checked again when the icon is tapped.
        holder.saveIcon.setOnClickListener(v -> downloadStatus(outPutFile, info, position, v));

    }

    private void shareStatus(StatusInfo status, View v) {
        if (listener != null) {
            listener.onShareClick(status);
        }
    }

    private void downloadStatus(File outPutFile, StatusInfo status, final int position, View v) {
        // Tapping an already saved status does nothing even when a listener is set; a file saved
        // after binding is caught by this check as well.
        if (outPutFile.exists()) return;
        if (listener != null) {
            listener.onSaveClick(status, position);

        }
    }


    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @NonNull
    @Override
    public StatusSaveAdapter.StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusSaveAdapter.StatusViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_status_list_item2, parent, false));
    }

    public void updateStatuses(List<StatusInfo> result) {
        this.statuses.clear();
        this.statuses.addAll(result);
        // Uses a full refresh because the whole list is replaced.
        notifyDataSetChanged();
    }



    public void setListener(OnStatusActionListener listener) {
        this.listener = listener;
    }

    public interface OnStatusActionListener {
        /**
         * 当点击分享时触发。
         *
         * @param status 选中的状态信息
         */
        void onShareClick(StatusInfo status);

        /*当点击下载按钮时触发。*/
        void onSaveClick(StatusInfo status,int position);



    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView thumbnail;

        public ImageView typeIcon;   // type 为 888 时隐藏
        public ImageView shareButton;

        public ImageView saveIcon;
        public ImageView checkMark;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageStatus);
            typeIcon = itemView.findViewById(R.id.imageStatusType);
            checkMark = itemView.findViewById(R.id.checked);
            shareButton = itemView.findViewById(R.id.imageShare);
            saveIcon = itemView.findViewById(R.id.imageSave);

        }
    }
}
