/*
 * RecyclerView adapter for a grid of selectable images loaded by Glide, with a placeholder colour
 * cycled by position. Each item's checked flag drives its cell: checked cells are scaled to 0.9
 * and show the selection overlay and index badge. A tap asks the IndexProvider for a badge number,
 * animates the cell, toggles the overlays and then flips the flag. setSelected rebuilds the flags
 * and the caller's index list from a set of paths. getSelectedPaths maps indices back to paths.
 */
package app.share.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.share.picker.model.CheckableItem;
import app.share.picker.model.ImageItem;
import xdt.statussaver.downloadstatus.savestatus.R;

/**
 * 图片列表适配器.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

  /**
   * Colour resources cycled through by getColor.
   */
  public static final int[] colors = new int[]{
          R.color.color_568cfa,
          R.color.color_5ec8de,
          R.color.color_75dfa9
  };
  /**
   * Emptied and refilled by setItems rather than reassigned.
   */
  public List<CheckableItem> items = new ArrayList<>();
  public IndexProvider selectionListener;

  public ImageAdapter(@NonNull IndexProvider listener) {
    this.selectionListener = listener;
  }

  /**
   * The position comes from bind time. getItem returns null past the end, so a tap on a position
   * beyond the current list does nothing.
   */
  private void onItemClick(int position, ImageViewHolder holder, View view) {
    CheckableItem item = getItem(position);
    if (item == null) {
      return;
    }
    // 选中的图片索引
    int index = this.selectionListener.indexOf(item, position);
    // -1 from the provider rejects the tap and leaves the item and its views unchanged.
    if (index == -1) {
      return;
    }
    // A checked item is being unchecked, so it returns to full size. Otherwise it shrinks and its
    // index badge fades in.
    if (item.isChecked()) {
      // 恢复原大小.
      this.scaleUp(view);
    } else {
      this.scaleDown(view);
      Animation animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(500);
      holder.setText(R.id.tv_selected_index, String.valueOf(index)).findViewById(R.id.tv_selected_index).startAnimation(animation);
    }
    // Reads the flag before it is flipped on the next line: an unchecked item shows its overlays
    // and a checked one hides them.
    holder.setVisible(R.id.fl_select_layout, !item.isChecked()).setVisible(R.id.rl_top_layout, !item.isChecked());
    item.setChecked(!item.isChecked());
  }

  /**
   * 获取图片占位颜色.
   *
   * @param position item position
   */
  public final int getColor(int position) {
    // Example: position 4 with three colours gives 4 % 3 = 1, so colors[1].
    return colors[position % colors.length];
  }

  /**
   * 获取指定索引 Item.
   *
   * @param index item index
   * @return item
   */
  public final CheckableItem getItem(int index) {
    // Returns null for any index at or past the end of the list.
    return index >= this.items.size() ? null : this.items.get(index);
  }

  /**
   * 获取指定索引图片路径集合.
   *
   * @param selectedIndices 图片索引集合
   * @return 图片路径集合
   */
  public ArrayList<String> getSelectedPaths(List<Integer> selectedIndices) {
    ArrayList<String> paths = new ArrayList<>();
    if (selectedIndices == null || selectedIndices.isEmpty()) {
      return paths;
    }

    // Indices outside the list are skipped, so the result can be shorter than the input.
    for (Integer index : selectedIndices) {
      final CheckableItem item = this.getItem(index);
      if (item != null) {
        paths.add(item.getPath());
      }
    }
    return paths;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(ImageViewHolder holder, int i) {
    // Uses the holder's adapter position rather than the i argument, and the click lambda below
    // captures this value.
    final int position = holder.getAdapterPosition();
    // 可选图片.
    final CheckableItem mediaImage = this.getItem(position);
    // 持有的图片实例为空,无需绑定。
    if (mediaImage == null) {
      return;
    }
    // Find views.
    ImageView imageView = holder.findViewById(R.id.iv_media_image);
    // 加载图片.
    BaseRequestOptions<RequestOptions> options = new RequestOptions();
    // The placeholder colour depends on position, so a cell keeps the same colour across rebinds.
    Glide.with(imageView.getContext())
            .load(mediaImage.getPath())
            .apply(options.placeholder(this.getColor(position)))
            .apply(options.centerCrop())
            .into(imageView);
    // 处理状态信息.
    if (mediaImage.isChecked()) {
      // Recycled views can carry another item's scale, so both states are set explicitly.
      this.scaleDown(holder.getView());
    } else {
      this.scaleUp(holder.getView());
    }
    // Visibility follows the checked flag directly, unlike onItemClick, which reads it before
    // toggling.
    holder.setVisible(R.id.fl_select_layout, mediaImage.isChecked())
            .setVisible(R.id.rl_top_layout, mediaImage.isChecked())
            .setOnClickListener(v -> this.onItemClick(position, holder, v));
  }

  @Override
  public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_local_media, viewGroup, false);
    return new ImageViewHolder(view);
  }

  /**
   * 设置已选的图片.
   *
   * @param selectedPaths   图片路径集合
   * @param selectedIndices 图片索引集合.
   */
  public void setSelected(List<String> selectedPaths, List<Integer> selectedIndices) {
    // Matching is by path, so every item sharing a selected path is checked. selectedIndices is
    // changed in place and must be mutable.
    Set<String> set = new HashSet<>(selectedPaths);
    // Boxed so that remove(index) removes the value rather than the element at that position.
    // Example: with [0, 5] and index 5, remove(Integer) drops 5, while remove(int) would throw.
    Integer index = 0;
    for (CheckableItem item : this.items) {
      final boolean hasContain = set.contains(item.getPath());
      item.setChecked(hasContain);

      if (hasContain && !selectedIndices.contains(index)) {
        selectedIndices.add(index);
      } else if (!hasContain && selectedIndices.contains(index)) {
        selectedIndices.remove(index);
      }
      index++;
    }
    // Rebinds every cell so overlays and scales match the new flags.
    this.notifyDataSetChanged();
  }

  /**
   * Null or empty input leaves the grid empty.
   */
  public void setItems(List<ImageItem> images) {
    this.items.clear();
    if (images != null && !images.isEmpty()) {
      this.items.addAll(images);
    }
    this.notifyDataSetChanged();
  }

  /**
   * 图片恢复原大小动画.
   */
  public final void scaleUp(View view) {
    // Returns the cell to full size over 300 ms.
    ViewCompat.animate(view)
            .setDuration(300)
            .scaleX(1f)
            .scaleY(1f)
            .start();
  }

  /**
   * 图片缩小动画.
   */
  public final void scaleDown(View view) {
    // Shrinks the cell to 90% over 300 ms, the look of a checked item.
    ViewCompat.animate(view)
            .setDuration(300)
            .scaleX(0.9f)
            .scaleY(0.9f)
            .start();
  }

  /**
   * Returns the badge number for a tapped item, or -1 to reject the tap.
   */
  public interface IndexProvider {
    int indexOf(CheckableItem item, int position);
  }
}
