/*
 * Shows GIFs in rows whose width is half the screen minus a 4 dp allowance and whose height keeps
 * each GIF's aspect ratio, loading the animation at that size with a placeholder. setGifs replaces
 * the whole gifs list. A tap on a row calls the OnGifClickListener set through setListener with
 * the GIF and its bound position; with no listener set, taps do nothing.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.image.glide.ImageLoader;
import app.share.PackageUtils;
import app.share.ScreenUtils;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;
import xdt.statussaver.downloadstatus.savestatus.view.CornersGifView;

/**
 * 在 RecyclerView 中显示 GIF 缩略图并处理用户交互。
 * 负责在列表中加载和显示动画 GIF。
 */
public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {

    /**
     * Owned by the adapter; setGifs copies into it rather than adopting the caller's list.
     */
    public List<GifInfo> gifs = new ArrayList<>();
    public OnGifClickListener listener;
    public Context context;

    /**
     * GIF 项可以处理的事件的侦听器接口。
     */
    public interface OnGifClickListener {
        /**
         * 当选择 GIF 时触发回调。
         */
        void onGifSelected(GifInfo gif, int position);
    }

    /**
     * 构造函数，用于初始化 GIF 适配器。
     */
    public GifAdapter(Context context) {
        this.context = context;
    }

    /**
     * 为 GIF 项目创建 RecyclerView 项目视图持有者。
     */
    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gif_item, parent, false);
        return new GifViewHolder(view);
    }

    /**
     * 将 GIF 信息绑定到 RecyclerView 项目视图，包括加载 GIF 和设置其大小。
     */
    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
        final GifInfo gif = gifs.get(position);
        // The layout params are changed in place and then reapplied, because recycled rows keep
        // the size from their last binding.
        ViewGroup.LayoutParams layoutParams = holder.gifView.getLayoutParams();
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        // Two columns share the screen width after a 4 dp allowance; for example, a 1080 px screen
        // where 4 dp is 11 px gives a width of about 534 px.
        float val = (screenWidth - PackageUtils.dpToPx(context, 4.0f)) / 2;
        int width = (int) val;
        // Scale factor from the GIF's width to the row width; a 480 x 270 GIF at a width of 534
        // gives r = 1.1125 and a height of 300 px after truncation.
        float r = (val + 0.0f) / gif.getWidth();
        int height = (int) (gif.getHeight() * r);
        layoutParams.width = width;
        layoutParams.height = height;
        holder.gifView.setLayoutParams(layoutParams);
        // The loader receives the same width and height that were just set on the view.
        ImageLoader.getInstance().loadGifSized(gif.getGifUrl(), holder.gifView, width, height, R.drawable.ic_gif_placeholder);
        // The lambda captures the position from this binding.
        holder.itemView.setOnClickListener((v) -> onGifClick(gif, position, v));
    }

    /**
     * 处理 GIF 项目单击。
     */
    private void onGifClick(GifInfo gif, int position, View view) {
        if (listener != null) {
            listener.onGifSelected(gif, position);
        }
    }

    /**
     * 更改 GIF 适配器中显示的数据。
     */
    public void setGifs(List<GifInfo> gifs) {
        this.gifs.clear();
        this.gifs.addAll(gifs);
        notifyDataSetChanged();
    }

    /**
     * 设置 GIF 适配器上的事件侦听器。
     */
    public void setListener(OnGifClickListener listener) {
        this.listener = listener;
    }

    /**
     * 返回 GIF 适配器中的项目计数。
     */
    @Override
    public int getItemCount() {
        return gifs.size();
    }

    /**
     * 保存 GIF 视图元素引用的 RecyclerView ViewHolder。
     */
    public static class GifViewHolder extends RecyclerView.ViewHolder {
        public CornersGifView gifView;

        /**
         * 初始化 GIF 项 UI 元素。
         */
        public GifViewHolder(@NonNull View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.gifView);
        }
    }
}
