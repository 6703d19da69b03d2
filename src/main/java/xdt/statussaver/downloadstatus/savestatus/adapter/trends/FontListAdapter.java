/*
 * Lists font file names as preview rows. Each row renders a sample in the typeface loaded from the
 * app's assets under fonts/ and shows its position as a label. A single selectedPosition is shared
 * by all rows. Tapping a preview reports the view and position to the OnFontClickListener, stores
 * that position, and rebinds every row so that only the chosen row shows its selection indicator.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import xdt.statussaver.downloadstatus.savestatus.R;

public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 字体名称列表。
     */
    public ArrayList<String> fonts;

    /**
     * 上下文。
     */
    public Context context;

    /**
     * 侦听器接收点击事件。
     */
    public OnFontClickListener listener;

    /**
     * 布局充气器。
     */
    public LayoutInflater inflater;

    /**
     * 当前选中的位置。
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * 初始化适配器。
     *
     * @param fonts    字体名称列表。
     * @param context  上下文。
     * @param listener 点击监听器。
     */
    public FontListAdapter(ArrayList<String> fonts, Context context, OnFontClickListener listener) {
        // The caller's list is kept by reference, so later changes to it only show after a notify
        // call.
        this.fonts = fonts;
        this.context = context;
        // The inflater is created once here and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * 项目数。
     *
     * @return item count
     */
    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * 绑定 ViewHolder。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String font = fonts.get(position);
        FontViewHolder viewHolder = (FontViewHolder) holder;
        // A null entry skips all binding, including the click listener, so a recycled row keeps
        // whatever it showed before.
        if (font != null) {
            // Visibility is set in both branches because rows are recycled; for example, with
            // selectedPosition 2, only the row at position 2 shows the indicator.
            if (selectedPosition == position) {
                viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIndicator.setVisibility(View.GONE);
            }
            // Any failure, such as a missing asset, is swallowed. The preview then keeps its
            // previous typeface, and the label is not updated because setText comes after the
            // load.
            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                viewHolder.previewText.setTypeface(tf);
                // The label shows the zero-based position, not the font name.
                viewHolder.label.setText(String.valueOf(position));
            } catch (Exception e) {
            }
            viewHolder.previewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before selectedPosition changes, so at that moment the
                    // field still holds the old selection.
                    listener.onItemClick(v, position);
                    selectedPosition = position;
                    // A full refresh is needed because the previously selected row must hide its
                    // indicator as well.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 在项目布局中膨胀。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_tool_item, parent, false);
        return new FontViewHolder(v);
    }

    /**
     * 字体项目的持有者。
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {

        /**
         * 显示字体预览的文本。
         */
        public TextView previewText;

        /**
         * 指定所选项目的指示符。
         */
        public ImageView selectedIndicator;

        /**
         * 装饰图标。
         */
        public ImageView icon;

        /**
         * 显示位置的标签。
         */
        public TextView label;

        /**
         * 初始化视图引用。
         * @param itemView 包含视图的项目视图。
         *                 itemView 视图允许将多个子元素组合在一起。
         *                itemView 视图通常表示列表中的一项，例如一行数据或一个卡片。
         */
        @SuppressLint("WrongViewCast")
        public FontViewHolder(View itemView) {
            super(itemView);
            previewText = itemView.findViewById(R.id.font_preview);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
            icon=itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
        }
    }

    /**
     * 字体点击事件的接口。
     */
    public interface OnFontClickListener {
        /**
         * 处理字体点击。
         *
         * @param item     单击的项。
         * @param position 位置。
         */
        void onItemClick(View item, int position);
    }
}
