/*
 * Item decoration that splits a fixed gap across grid columns so every cell gives up the same
 * width. It also gives the first row its own top spacing and the last row its own bottom spacing.
 * Offsets are computed per child from its adapter position and column. includeEdge chooses whether
 * the outer left and right edges also get a gap.
 */
package app.share.picker.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距装饰.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int topSpacing;
    public int bottomSpacing;
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    /**
     * Construction function.
     *
     * @param spanCount   屏幕列数
     * @param spacing     默认间距值
     * @param includeEdge 是否开启 Edge
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge, int topSpacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes each item takes one span, so the column is simply the position modulo spanCount.
        int column = position % this.spanCount; // item column
        if (this.includeEdge) {
            // Example: spacing 30, spanCount 3. Columns 0, 1 and 2 get left 30, 20, 10 and right
            // 10, 20, 30, so every cell loses 40 in total.
            outRect.left = this.spacing - column * this.spacing / this.spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * this.spacing / this.spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < this.spanCount) { // top edge
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing; // item bottom
        } else {
            // Example: spacing 30, spanCount 3. Columns 0, 1 and 2 get left 0, 10, 20 and right
            // 20, 10, 0, so each cell loses 20 and neighbours are 30 apart.
            outRect.left = column * this.spacing / this.spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= this.spanCount) {
                outRect.top = this.spacing; // item top
            }
        }
        // Overrides the top set above for the first row in both modes, so topSpacing replaces
        // spacing there.
        if (position < this.spanCount) {
            outRect.top = this.topSpacing;
        }
        int totalItemCount = parent.getAdapter().getItemCount();
        // Size of the last row: 10 items in 3 columns gives 10 % 3 = 1, and 9 items gives a full
        // row of 3.
        int bottomCount = totalItemCount % this.spanCount != 0 ? totalItemCount % this.spanCount : this.spanCount;
        // With 10 items in 3 columns the bound is 10 - 1 - 1 = 8, so only position 9 gets
        // bottomSpacing.
        if (position > totalItemCount - bottomCount - 1) {
            outRect.bottom = this.bottomSpacing;
        }
    }
}
