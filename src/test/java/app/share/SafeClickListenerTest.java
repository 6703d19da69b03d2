/*
 * Checks that SafeClickListener passes the first click, drops a second one that comes at once, and
 * passes a click again after 700 ms.
 */
package app.share;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so the app's own Application class is not created for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SafeClickListenerTest {

    @Test
    public void dropsSecondClickWithin620ms() throws InterruptedException {
        int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        view.performClick();
        // Two clicks back to back count once.
        assertEquals(1, clicks[0]);
        // 700 ms is past the 620 ms window in the test's name.
        Thread.sleep(700);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
