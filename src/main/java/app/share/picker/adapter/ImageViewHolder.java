/*
 * ViewHolder that caches child views by id in a SparseArray, so repeated lookups during rebinding
 * search the item view once per id. Its chained setters for text, visibility and clicks act on the
 * cached children or the item itself.
 */
package app.share.picker.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 缓存子视图的 ViewHolder.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

  public final SparseArray<View> views;
  public View view;

  public ImageViewHolder(View itemView) {
    super(itemView);
    this.view = itemView;
    this.views = new SparseArray<>();
  }

  public View getView() {
    return this.view;
  }

  /**
   * An id that is not found is stored as null and searched again on the next call. The cast is
   * unchecked, so a wrong T fails where the caller uses the result.
   */
  public <T extends View> T findViewById(int id) {
    View v = this.views.get(id);
    if (v == null) {
      v = this.view.findViewById(id);
      this.views.put(id, v);
    }
    return (T) v;
  }

  /**
   * Sets the listener on the whole item view, not on a child.
   */
  public ImageViewHolder setOnClickListener(View.OnClickListener listener) {
    this.view.setOnClickListener(listener);
    return this;
  }

  public ImageViewHolder setText(int viewId, CharSequence text) {
    ((TextView) this.findViewById(viewId)).setText(text);
    return this;
  }

  public ImageViewHolder setVisible(int viewId, boolean visible) {
    this.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }
}
