/*
 * Creates one view holder and binds it first to a video whose tags string is love_sad, then to one
 * with null tags. The tag container should hold two views after the first bind and none after the
 * second, so a reused row keeps no tags from its earlier video.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import xdt.statussaver.downloadstatus.savestatus.model.StatusVideoInfo;

/** The tag feed's rows as StatusVideoActivity binds them. */
@RunWith(RobolectricTestRunner.class)
public class StatusVideoAdapterTest {

    private static StatusVideoInfo video(String link, String tags) {
        StatusVideoInfo info = new StatusVideoInfo();
        info.setVideoLink(link);
        info.setTags(tags);
        return info;
    }

    @Test
    public void reusedRowShowsOnlyItsOwnVideosTags() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The second constructor argument is null, since nothing in this test calls back through
        // it.
        StatusVideoAdapter adapter = new StatusVideoAdapter(activity, null);
        // Both rows use their own url; only the tags differ: one two-part string and one null.
        adapter.setVideos(Arrays.asList(video("https://videos.example/a.mp4", "love_sad"), video("https://videos.example/b.mp4", null)));
        // The holder is created and bound by hand without layout, so the same holder is certainly
        // reused for both positions.
        StatusVideoAdapter.VideoHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        // The single string love_sad should give two tag views.
        assertEquals(2, row.tagContainer.getChildCount());
        adapter.onBindViewHolder(row, 1);
        // Null tags must leave the container empty, so the views added for the first video have to
        // be removed on rebind.
        assertEquals(0, row.tagContainer.getChildCount());
    }
}
