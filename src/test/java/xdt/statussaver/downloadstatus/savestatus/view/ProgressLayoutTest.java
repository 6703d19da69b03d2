/*
 * Takes ProgressLayout through loading, error, retry and content, checking which of its child
 * views, and then the layout itself, are visible at each step.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xdt.statussaver.downloadstatus.savestatus.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressLayoutTest {

    /** TrendsFragment.loadList offline: error with retry; the retry reloads (showLoading), then content. */
    @Test
    public void errorStateRetryCallsBackAndLoadingGivesWayToContent() {
        // The layout needs an activity context to inflate its child views.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgressLayout layout = new ProgressLayout(activity);
        // A one-element array lets the retry lambda change the count.
        int[] retries = {0};
        layout.showLoading();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.progress_loading).getVisibility());
        // The callback calls showLoading itself, the way a reload would, so the test can see error
        // give way to loading.
        layout.showError(() -> {
            retries[0]++;
            layout.showLoading();
        });
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.progress_error).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.progress_loading).getVisibility());
        layout.findViewById(R.id.progress_retry).performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.GONE, layout.findViewById(R.id.progress_error).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.progress_loading).getVisibility());
        // Content hides the whole layout, not just its children.
        layout.showContent();
        assertEquals(View.GONE, layout.getVisibility());
    }
}
