/*
 * A FrameLayout whose measured height is forced to equal its measured width after the normal
 * measure pass, so it always lays out square.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        // Only this view's height changes here; children keep the sizes super measured with the
        // original specs. For example, 300 wide gives 300x300.
        this.setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
