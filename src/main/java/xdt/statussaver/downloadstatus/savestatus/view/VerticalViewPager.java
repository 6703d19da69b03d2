/*
 * A ViewPager that pages vertically. Its page transformer cancels each page's horizontal slide and
 * offsets the page by its position times its height, and touch coordinates are remapped so
 * vertical drags drive the base horizontal paging logic.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The majority of the magic happens here
        setPageTransformer(true, new VerticalPageTransformer());
    }

    public class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // Counteract the default slide transition
            view.setTranslationX(view.getWidth() * -position);

            //set Y position to swipe in from top
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);
        }
    }


    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    public final MotionEvent swapAxes(MotionEvent ev) {

        float width = getWidth();
        float height = getHeight();

        // Each axis is scaled into the other's range. For example, on a 1000x2000 view, a touch at
        // (100, 500) becomes (250, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        // swapAxes changes ev in place; the second call maps the coordinates back, since swapping
        // twice returns the original x and y.
        swapAxes(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapAxes(ev));
    }
}
