/*
 * Shows a fixed row of five editing tools in a RecyclerView and reports the type of the tapped
 * tool to a single listener. The constructor fills items in display order. onBindViewHolder copies
 * each item's title and icon into a holder. Each holder's click handler looks up the item at its
 * current layout position and passes that item's ToolType on.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.tool.ToolType;
import xdt.statussaver.downloadstatus.savestatus.R;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    public interface OnToolSelectedListener {
        void onToolSelected(ToolType type);
    }

    public List<ToolItem> items = new ArrayList<>();
    public OnToolSelectedListener listener;

    public class ToolItem {
        public String title;
        public int iconRes;
        public ToolType type;

        public ToolItem(String title, int iconRes, ToolType type) {
            this.title = title; this.iconRes = iconRes; this.type = type;
        }
    }

    /**
     * Items are added only here, so this order sets the on-screen order; the listener must be
     * non-null, since clicks call it directly.
     */
    public ToolAdapter(OnToolSelectedListener listener) {
        this.listener = listener;
        items.add(new ToolItem("Text", R.mipmap.ic_video_text, ToolType.TEXT));
        items.add(new ToolItem("Filter", R.mipmap.ic_video_filter, ToolType.FILTER));
        items.add(new ToolItem("Emoji", R.mipmap.ic_music_emoji, ToolType.EMOJI));
        items.add(new ToolItem("Share", R.mipmap.ic_share_video, ToolType.SHARE));
        items.add(new ToolItem("Save", R.mipmap.ic_save, ToolType.SAVE));
    }

    @NonNull @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false);
        return new ToolViewHolder(v);
    }

    @Override public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        ToolItem item = items.get(position);
        holder.label.setText(item.title);
        holder.icon.setImageResource(item.iconRes);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon; public TextView label;
        public ToolViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            label = v.findViewById(R.id.label);
            // The position is read at click time, not bind time, so a recycled holder reports the
            // item it now shows; e.g. tapping the fourth row sends SHARE.
            v.setOnClickListener(view -> listener.onToolSelected(items.get(getLayoutPosition()).type));
        }
    }
}
