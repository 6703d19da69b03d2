/*
 * Drives three custom views the way the screens use them, inside a Robolectric activity, and
 * checks what the user would see. MyViewPager must pass a tap through to the page and still turn
 * pages on a swipe. StatusVideoLayoutManager must stay silent when it settles on an empty list.
 * WordWrapView must cut a text that is wider than its row to a length worked out from that text
 * alone. Each test builds its own views, sets a fixed size, runs the main looper until it is idle
 * and then asserts.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemStateListener;
import xdt.statussaver.downloadstatus.savestatus.manager.StatusVideoLayoutManager;

/** The pager, the vertical video pager's layout manager and the flow layout, driven as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class PagerAndWrapViewsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity
     * that has already been set up.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Every event sits at y 500 with no meta state, and all events of one gesture share downTime,
     * so the view reads them as one touch sequence.
     */
    private static void touch(View view, int action, long downTime, long time, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, 500, 0));
    }

    @Test
    public void scrollablePagerLetsPagesBeTappedAndSwiped() {
        MyViewPager pager = new MyViewPager(activity);
        List<Integer> taps = new ArrayList<>();
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setOnClickListener(v -> taps.add(position));
                container.addView(page);
                return page;
            }
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { container.removeView((View) object); }
        });
        // A fixed 1080 x 1920 size gives the pages a width, so the swipe distances below have a
        // meaning.
        activity.setContentView(pager, new ViewGroup.LayoutParams(1080, 1920));
        // Runs the pending layout passes so the adapter's pages exist before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setScrollable(true);

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x, 50 ms apart and with no move, count as a tap on page 0.
        touch(pager, MotionEvent.ACTION_DOWN, t, t, 500);
        touch(pager, MotionEvent.ACTION_UP, t, t + 50, 500);
        // A View delivers its click through a posted runnable, so the looper has to run before
        // taps is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), taps);

        t += 1000;
        // Moves from x 900 to 100 in 30 ms, 800 px of a 1080 px page, which is far and fast enough
        // to move to page 1.
        touch(pager, MotionEvent.ACTION_DOWN, t, t, 900);
        touch(pager, MotionEvent.ACTION_MOVE, t, t + 10, 800);
        touch(pager, MotionEvent.ACTION_MOVE, t, t + 20, 300);
        touch(pager, MotionEvent.ACTION_UP, t, t + 30, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void videoPagerSettlingWithNoPagesReportsNothing() {
        RecyclerView list = new RecyclerView(activity);
        // Vertical, not reversed, as in the video screen.
        StatusVideoLayoutManager manager = new StatusVideoLayoutManager(activity, RecyclerView.VERTICAL, false);
        List<Integer> selected = new ArrayList<>();
        manager.setPageListener(new ItemStateListener() {
            public void onPositionChanged(int position, boolean isLast) { selected.add(position); }
            public void onSelectionChanged(boolean isNext, int position) { }
        });
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { throw new AssertionError(); }
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 0; }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the settle callback directly, because an empty list cannot be scrolled.
        manager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(List.of(), selected);
    }

    /** A TextView whose text is wider than any row. */
    private static TextView wide(Context context, String text) {
        // Reports 1200 x 60 whatever the measure spec, so the text never fits the 1000 px row.
        TextView view = new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(1200, 60);
            }
        };
        view.setText(text);
        return view;
    }

    private static void layout(WordWrapView wrap) {
        // The width is exactly 1000 and the height is unspecified, so the wrap view picks its own
        // height, and layout then uses that height.
        wrap.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wrap.layout(0, 0, 1000, wrap.getMeasuredHeight());
    }

    @Test
    public void wrapViewCutsEachOverlongTextToItsOwnLength() {
        WordWrapView wrap = new WordWrapView(activity);
        TextView first = wide(activity, "x".repeat(40));
        wrap.addView(first);
        layout(wrap);
        // 40 chars over 1200 px in a 930 px row keep 40 * 930 / 1200 - 1 = 30.
        assertEquals("x".repeat(30) + "...", first.getText().toString());

        wrap.removeAllViews();
        TextView next = wide(activity, "y".repeat(20));
        wrap.addView(next);
        layout(wrap);
        // By the same rule, 20 * 930 / 1200 is 15 in integer division, less one gives 14, not the
        // 30 kept for the earlier text.
        assertEquals("y".repeat(14) + "...", next.getText().toString());
    }
}
