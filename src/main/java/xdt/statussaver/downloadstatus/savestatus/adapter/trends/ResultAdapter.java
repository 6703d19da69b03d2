/*
 * Shows Result items as thumbnail cards with a # tag, a type icon, and share and WhatsApp buttons,
 * and forwards taps to a ResultActionListener. Whenever results are set or appended, each item's
 * favorite flag is recomputed from FavoriteManager by URL. Removing a favorite deletes it through
 * the deferred task runner; when that finishes, the row is rebound with payload 515, which the
 * payload overload of onBindViewHolder maps to the off icon without reloading the thumbnail.
 * release clears the listener and the context.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import xdt.statussaver.downloadstatus.savestatus.model.Result;

/**
 * ResultAdapter 处理 RecyclerView 中结果项的显示。
 * 处理主结果列表或收藏项的共享、收藏和显示。
 */
public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 当前展示的结果数据
     */
    public ArrayList<Result> results = new ArrayList<>();

    /**
     * 上层传递的事件监听器
     */
    public ResultActionListener listener;

    /**
     * Read for inflation and image loading; release sets it to null.
     */
    public Context context;

    /**
     * Listener 回调接口
     */
    public interface ResultActionListener {

        /**
         * Receives the live results list, not a copy, together with the tapped position.
         */
        void onItemClick(ArrayList<Result> results, int position);

        void onFavoriteClick(Result result);

        void onShareClick(Result result);

        void onWhatsappShareClick(Result result);
    }
    public ResultAdapter(Context context, ResultActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored; otherwise each incoming item's favorite flag is overwritten
     * from FavoriteManager before the items are appended.
     */
    public void addResults(List<Result> results) {
        if (results == null || results.size() < 1) return;
        int start = this.results.size();
        for (Result r : results) {
            if (FavoriteManager.isFavorite(r.getUrl())) {
                r.setFavorite(true);
            } else {
                r.setFavorite(false);
            }
        }

        this.results.addAll(results);
        // The range starts at the old size; for example, 20 existing items plus 10 new ones give
        // notifyItemRangeInserted(20, 10).
        notifyItemRangeInserted(start, results.size());

    }

    public final void removeFavoriteItem(Result result) {
        // indexOf finds the item through its equals method, and the index is taken before the
        // deletion runs.
        int index = results.indexOf(result);
        if (index == -1) return;
        // The row is refreshed only once the deletion is done.
        TaskRunner.getDeferredManager().when(() -> FavoriteManager.deleteFavoriteByResult(result)).done(favorite -> refreshFavorite(index, favorite));
    }

    private void refreshFavorite(int index, Boolean favorite) {
        // 515 equals 0x203, so the payload bind marks the item as not a favorite and shows
        // ic_favorite_off.
        notifyItemChanged(index, 515);
    }

    /**
     * 资源清理
     */
    public void release() {
        this.listener = null;
        this.context = null;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than 1 becomes view type 2; both are inflated from the same layout.
        int type = this.results.get(position).getType();
        if (type == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Flags are computed before the list is replaced, so every item's flag matches FavoriteManager
     * at the time of the call.
     */
    public void setResults(List<Result> results) {
        this.results.clear();
        for (Result r : results) {
            if (FavoriteManager.isFavorite(r.getUrl())) {
                r.setFavorite(true);
            } else {
                r.setFavorite(false);
            }
        }
        this.results.addAll(results);
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Result result = this.results.get(position);
        if (result != null) {
            ResultViewHolder viewHolder = ((ResultViewHolder) holder);
            // Every view's visibility is set on each bind because rows are recycled; the favorite
            // button is always set to GONE here.
            viewHolder.shareButton.setVisibility(View.VISIBLE);
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.whatsappButton.setVisibility(View.VISIBLE);
            // The tag is shown with a leading #, so the tag love reads #love and a null tag reads
            // #null.
            viewHolder.tagText.setText("#" + result.getTag());
            viewHolder.favoriteButton.setVisibility(View.GONE);
            ImageLoader.getInstance().loadRounded(context, result.getThumb(), viewHolder.thumbnail, 8, R.drawable.app_share_thumb_background);
            // Thumbnail taps use a plain listener with the position captured at bind time, while
            // the WhatsApp and favorite buttons use SafeClickListener.
            viewHolder.thumbnail.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(results, position);
                }
            });
            viewHolder.shareButton.setOnClickListener(v -> shareResult(result, v));
            viewHolder.whatsappButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (listener != null) {
                        listener.onWhatsappShareClick(result);
                    }
                }
            });
            // Starts the storage deletion and then tells the listener.
            viewHolder.favoriteButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    removeFavoriteItem(result);
                    if (listener != null) {
                        listener.onFavoriteClick(result);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultAdapter.ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_result_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; a payload bind only updates the favorite flag
        // and the icon.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Result result = this.results.get(position);
            // Only the first payload is read, unboxed to int: 0x202 (514) marks the item as a
            // favorite, 0x203 (515) clears it, and any other value changes nothing.
            int pay = (int) payloads.get(0);
            switch (pay) {
                case 0x202:
                    result.setFavorite(true);
                    ((ResultViewHolder) holder).favoriteButton.setImageResource(R.drawable.ic_favorite_on);
                    break;
                case 0x203:
                    result.setFavorite(false);
                    ((ResultViewHolder) holder).favoriteButton.setImageResource(R.drawable.ic_favorite_off);
                    break;
            }
        }
    }

    private void shareResult(Result result, View v) {
        if (listener != null) {
            listener.onShareClick(result);
        }
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, typeIcon, shareButton, favoriteButton, whatsappButton;

        public TextView tagText;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageStatus);
            typeIcon = itemView.findViewById(R.id.checked);
            tagText = itemView.findViewById(R.id.textHashtagOverlay);
            shareButton = itemView.findViewById(R.id.imageShare);
            whatsappButton = itemView.findViewById(R.id.imageWhatsApp);
            favoriteButton = itemView.findViewById(R.id.favorite_icon);
        }
    }
}
