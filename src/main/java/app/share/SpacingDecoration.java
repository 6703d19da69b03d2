/*
 * RecyclerView decoration that insets every item by the same pixel amount on all four sides, given
 * directly or read from a dimension resource.
 */
package app.share;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingDecoration(@NonNull Context ctx, @DimenRes int spacingDimen) {
        this(ctx.getResources().getDimensionPixelSize(spacingDimen));
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice
        // spacing: 8 px gives 16 px.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
