package xdt.statussaver.downloadstatus.savestatus.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemStateListener;

/**
 * Vertical pager built on a linear layout: a snap helper keeps one page in view, and the listener
 * is told when a page settles or leaves the window.
 */
public class StatusVideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    public ItemStateListener pageListener;

    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    // Last vertical scroll amount; its sign tells the scroll direction.
    public int lastScrollDelta;

    public StatusVideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPageListener(ItemStateListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // Registered here so attach and detach callbacks for child pages reach this manager; an
        // earlier attach's registration is dropped first, so each callback comes once.
        recyclerView.removeOnChildAttachStateChangeListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        this.snapHelper.attachToRecyclerView(recyclerView);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // Only position 0 is reported on attach, so the first page is selected without any scroll;
        // later pages are reported when scrolling settles.
        if (getPosition(view) == 0) {
            if (this.pageListener != null) {
                this.pageListener.onPositionChanged(getPosition(view), false);
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // A delta of zero or more, including before any scroll, reports true; only a negative last
        // delta reports false.
        if (this.lastScrollDelta >= 0) {
            if (this.pageListener != null) {
                this.pageListener.onSelectionChanged(true, getPosition(view));
            }
        } else if (this.pageListener != null) {
            this.pageListener.onSelectionChanged(false, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Selection is reported once per settled scroll rather than on every frame. With no child
        // there is no page to snap to, so nothing is reported.
        if (state == RecyclerView.SCROLL_STATE_IDLE && getChildCount() > 0) {
            // Only the snapped view counts as selected; the second argument is true when it is the
            // last item.
            int position = getPosition(this.snapHelper.findSnapView(this));
            if (this.pageListener != null) {
                this.pageListener.onPositionChanged(position, position == getItemCount() - 1);
            }
        }
        // Called after the listener, so the listener runs before the base class handles the new
        // state.
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling so detach callbacks raised during this scroll see the new
        // direction.
        this.lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        // Always true, whatever orientation the constructor was given.
        return true;
    }
}
