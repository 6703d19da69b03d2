/*
 * A flow layout that places children left to right with a 35px gap and starts a new row when the
 * running width passes the view width minus one gap. onMeasure measures every child unconstrained,
 * with padding cleared, and counts rows to find the height. onLayout repeats the same row walk to
 * position each child, shortening an over-long TextView with "..." and keeping its cut point in
 * truncateIndex. A child's vertical place is its row times its own height plus 28, so rows line up
 * only when children share a height.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WordWrapView extends ViewGroup {
    /**
     * Overwritten each time onLayout shortens a TextView, so it holds the most recent cut length;
     * it stays 0 until then.
     */
    public int truncateIndex = 0;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int maxWidth = r - l;
        int currentWidth = 0;
        int line = 1;
        int view_horizontal_Spacing = 35;
        int view_vertical_Spacing = 28;
        int actualWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // currentWidth is the right edge of the current child, counting the gap before it. For
            // example, children 100 and 200 wide end at 135 and 370, with lefts at 35 and 170.
            currentWidth += childWidth + view_horizontal_Spacing;

            if (currentWidth > maxWidth - view_horizontal_Spacing) {
                // For the first child both choices equal childWidth plus one gap, so it always
                // stays on row 1.
                actualWidth = i == 0 ? currentWidth : childWidth + view_horizontal_Spacing;
                if (i != 0) {
                    line++;//换行
                }
                if (actualWidth > maxWidth - view_horizontal_Spacing) {//剩下的每行都只有一个很长的textview
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        // Computed for each over-long TextView from its own text; e.g. 40 chars,
                        // maxWidth 1000, childWidth 1200 gives 40*930/1200-1 = 30 with integer
                        // division.
                        truncateIndex = textView.getText().toString().length() * (maxWidth - 70) / childWidth - 1;//减一点，便于展示"..."
                        textView.setText(textView.getText().toString().substring(0, truncateIndex) + "...");
                    }
                    childWidth = maxWidth - 70;//最长的就是maxWidth，其实是maxWidth-70，因为padding
                    actualWidth = maxWidth - view_horizontal_Spacing;
                }
                currentWidth = actualWidth;
            }
            // For example, with childHeight 80, row 2 spans from 136 down to 216.
            int bottom = line * (childHeight + view_vertical_Spacing);
            // A shortened child ends at maxWidth-35 with width maxWidth-70, so it starts at 35;
            // with maxWidth 1000 it spans 35 to 965.
            child.layout(currentWidth - childWidth, bottom - childHeight, currentWidth, bottom);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used whatever its mode, and the height is derived from the rows
        // below.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        int view_horizontal_Spacing = 35;
        int view_vertical_Spacing = 28;

        int currentLineWidth = 0;

        int childHeight;
        int childWidth;

        int childCount = getChildCount();

        int line = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            //设置子视图mode为MeasureSpecction.UNSPECIFIED，避免文字内容较少时无法居中显示
            int measuredChildWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int measuredChildHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Padding is cleared on every child in each measure pass, so padding set on children
            // elsewhere does not last.
            child.setPadding(0, 0, 0, 0);
            child.measure(measuredChildWidth, measuredChildHeight);

            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            currentLineWidth += childWidth + view_horizontal_Spacing;

            if (currentLineWidth > width - view_horizontal_Spacing) {
                // As in onLayout, the first child never opens a new row. Over-long children are
                // not shortened here; each just takes one row.
                if (i != 0) {//加上当前childWidth是否大于maxWidth
                    line++;
                    currentLineWidth = childWidth + view_horizontal_Spacing;//换行
                }
            }
            // The latest child's height is used. For example, 3 rows of 80px children give 324,
            // and the extra 28 below makes 352.
            height = line * (childHeight + view_vertical_Spacing);
        }
        height += view_vertical_Spacing;
        setMeasuredDimension(width, height);
    }
}
