/*
 * Click listener base that drops any click arriving within 620 ms of the last accepted one and
 * forwards the rest to onThrottledClick.
 */
package app.share;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime > 620) {
            this.lastClickTime = System.currentTimeMillis();
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View view);
}
