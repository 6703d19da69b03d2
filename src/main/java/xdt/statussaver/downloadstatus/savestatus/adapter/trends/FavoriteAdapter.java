/*
 * Shows a list of FavoriteInfo entries as thumbnail cards with a tag, and forwards taps on the
 * card, share, WhatsApp and favorite buttons to an OnFavoriteActionListener. The favorites list is
 * the adapter's only data source: setFavorites replaces its contents, addFavorites appends to it,
 * and removeFavorite deletes one entry, refreshes the rows that shifted, then deletes the stored
 * favorite through TaskRunner's deferred manager. Tapping a card's favorite button removes that
 * card before the listener hears onFavoriteClick. getFavoriteList returns the list object itself,
 * so changes made through it bypass the notify calls.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.image.glide.ImageLoader;
import app.share.FavoriteManager;
import app.share.SafeClickListener;
import app.share.TaskRunner;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.FavoriteInfo;

/**
 * 用于在 RecyclerView 中显示收藏列表。
 * 提供操作，例如共享、取消收藏和与 WhatsApp 共享。
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ResultViewHolder> {

    /**
     * Backing list shared with the listener: onItemClick receives this same instance, and
     * getFavoriteList returns it without copying.
     */
    public ArrayList<FavoriteInfo> favorites = new ArrayList<>();
    public OnFavoriteActionListener listener;
    /**
     * Read when loading thumbnails and inflating rows; setListener(null) sets it to null.
     */
    public Context context;

    /**
     * 使用上下文和侦听器初始化适配器。
     */
    public FavoriteAdapter(Context context, OnFavoriteActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 将新收藏列表追加到当前数据集中。
     */
    public void addFavorites(List<FavoriteInfo> favorites) {
        // A null or empty list is ignored, so no empty range insert is reported.
        if (favorites == null || favorites.size() < 1) return;
        // Inserted rows begin at the old size; for example, 5 existing items plus 3 new ones give
        // notifyItemRangeInserted(5, 3).
        int start = this.favorites.size();
        this.favorites.addAll(favorites);
        notifyItemRangeInserted(start, favorites.size());
    }

    /**
     * 根据 URL 在列表中找到并删除收藏项。
     */
    public final void removeFavorite(FavoriteInfo result) {
        // Matches by URL rather than by identity. Entries with a null URL are skipped, and if
        // several entries match, the last matching index is kept because the loop never breaks.
        int index = -1;
        for (int i = 0; i < favorites.size(); i++) {
            FavoriteInfo r = favorites.get(i);
            if (r != null && r.getUrl() != null && r.getUrl().equals(result.getUrl())) {
                index = i;
            }
        }
        // When no entry matches, nothing is notified and nothing is deleted from storage.
        if (index == -1) return;
        favorites.remove(index);
        notifyItemRemoved(index);
        // Rows after the removed one shift up and must be rebound; with 10 items and index 3, the
        // size becomes 9 and rows 3 through 8 (6 rows) are refreshed.
        notifyItemRangeChanged(index, favorites.size() - index);
        // The stored favorite is deleted through the deferred manager, and only after the visible
        // list has been updated.
        TaskRunner.getDeferredManager().when(() -> FavoriteManager.deleteFavorite(result));
    }

    /**
     * 返回收藏列表。
     */
    public ArrayList<FavoriteInfo> getFavoriteList() {
        return favorites;
    }

    /**
     * 返回项目总数。
     */
    @Override
    public int getItemCount() {
        return favorites.size();
    }

    /**
     * 根据项目类型返回视图类型。
     */
    @Override
    public int getItemViewType(int position) {
        // Every type other than 1 maps to view type 2; onCreateViewHolder ignores the view type,
        // so both types use the same layout.
        int type = favorites.get(position).getType();
        if (type == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 将项目数据绑定到视图中。
     */
    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, final int position) {
        final FavoriteInfo info = favorites.get(position);
        // The thumbnail is drawn with rounded corners using radius value 8, with a background
        // drawable as the placeholder.
        ImageLoader.getInstance().loadRounded(context, info.getThumb(), holder.thumbnail, 8, R.drawable.app_share_thumb_background);
        holder.tagText.setText(info.getTag());
        // Reads the holder's current adapter position at click time instead of the bound position,
        // so the index stays correct after removals shift rows.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {

                if (listener != null) {
                    listener.onItemClick(favorites, holder.getAdapterPosition());
                }

            }
        });
        holder.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onShareClick(info);
                }
            }
        });
        holder.whatsappButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onShareWhatsAppClick(info);
                }
            }
        });
        // Removes the card locally first and then lets the listener react; the removal happens
        // even when no listener is set.
        holder.favoriteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                removeFavorite(info);
                if (listener != null) {
                    listener.onFavoriteClick(info);
                }
            }
        });
    }

    /**
     * 为项目充气布局。
     */
    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavoriteAdapter.ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_result_list_item, parent, false));
    }

    /**
     * 替换数据集中的收藏列表。
     */
    public void setFavorites(List<FavoriteInfo> results) {
        // Copies the given entries into the existing list instead of adopting the caller's list,
        // so the list object already handed to listeners remains the live one.
        this.favorites.clear();
        this.favorites.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * 设置互动监听器。
     */
    public void setListener(OnFavoriteActionListener listener) {
        // Passing null also drops the context, which thumbnail loading and row inflation both
        // read.
        this.listener = listener;
        if (listener == null) {
            context = null;
        }
    }

    /**
     * 用于处理 Favorite UI 事件的接口。
     */
    public interface OnFavoriteActionListener {
        /**
         * Receives the live backing list and the clicked row's position.
         */
        void onItemClick(ArrayList<FavoriteInfo> favorites, int position);

        void onFavoriteClick(FavoriteInfo result);

        void onShareClick(FavoriteInfo result);

        void onShareWhatsAppClick(FavoriteInfo result);
    }

    /**
     * 用于收藏项目的缓存视图的 ViewHolder。
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView thumbnail, shareButton, favoriteButton, checkMark, whatsappButton;
        public TextView tagText;

        /**
         * 绑定布局中的视图引用。
         */
        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageStatus);
            container = itemView.findViewById(R.id.container);
            checkMark = itemView.findViewById(R.id.checked);
            tagText = itemView.findViewById(R.id.textHashtagOverlay);
            shareButton = itemView.findViewById(R.id.imageShare);
            favoriteButton = itemView.findViewById(R.id.favorite_icon);
            whatsappButton = itemView.findViewById(R.id.imageWhatsApp);
        }
    }
}
