/*
 * A WebView that notifies an optional listener on every draw and sorts each scroll change into
 * reaching the bottom, sitting at the top, or in between.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.share.LogUtils;

public class MyWebView extends WebView {

    public OnScrollChangeListener scrollListener;
    public OnFinishedShowListener finishedListener;

    public MyWebView(Context context) {
        this(context,null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface OnFinishedShowListener {
        void onShow();
    }

    public interface OnScrollChangeListener {
        void onScrollTop(int l, int t, int oldl, int oldt);
        void onScrollBottom(int l, int t, int oldl, int oldt);
        void onScrollMiddle(int l, int t, int oldl, int oldt);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This runs on each draw, not once, so onShow() fires repeatedly as the page repaints.
        if(finishedListener!=null) {
            finishedListener.onShow();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        LogUtils.log("ddddd", "OnScrollChange");

        if(scrollListener==null)
            return;

        // Content height is scaled to pixels and compared with the viewport's bottom edge, and a
        // gap under 1px counts as the bottom. For example, height 2000 at scale 1.5 is 3000, which
        // view height 1000 with scrollY 2000 matches. Bottom is tested first, so a page that
        // exactly fits reports bottom even at scrollY 0.
        if(Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1)
            scrollListener.onScrollBottom(l, t, oldl, oldt);
        else if(getScrollY()==0)
            scrollListener.onScrollTop(l, t, oldl, oldt);
        else
            scrollListener.onScrollMiddle(l, t, oldl, oldt);

    }

    public void setOnFinishedShowListener(OnFinishedShowListener listener) {
        finishedListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }
}
