/*
 * Feeds a RecyclerView-based image pager, loading each page's picture from the absolute path of a
 * DownloadInfo entry. GIF paths go to the animated loader with a placeholder, and every other path
 * goes to the retrying loader. The activity reference is used only to inflate page views, and
 * detach can clear it.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.image.glide.ImageLoader;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.ImgPagerActivity;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {

    public ImgPagerActivity activity;
    /**
     * Filled once in the constructor by copying the caller's entries, so later changes to the
     * caller's list do not change the pages shown.
     */
    public final ArrayList<DownloadInfo> items = new ArrayList<>();
    /**
     * Only stored and read back here, and binding does not depend on it.
     */
    public int selectedPosition = 0;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageview);
        }
    }

    public ImagePagerAdapter(final ImgPagerActivity activityRef, final List<DownloadInfo> items) {
        this.items.addAll(items);
        this.activity = activityRef;
    }

    public void detach(){
        this.activity=null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {

        DownloadInfo downloadInfo = items.get(position);
        // The suffix check is case-sensitive, so a path ending in ".GIF" goes to the static
        // loader.
        if (downloadInfo.getAbsolutePath().endsWith(".gif")) {
             ImageLoader.getInstance().loadGif(downloadInfo.getAbsolutePath(), holder.thumbnail,R.drawable.ic_holder_1);
        } else {
            ImageLoader.getInstance().loadWithRetry(holder.thumbnail,downloadInfo.getAbsolutePath());
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity as context, so this needs the activity to still be set, which
        // stops being true once detach has run.
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.viewpagerlist_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

    }
}
