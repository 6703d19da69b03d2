/*
 * Drives StatusAdapter inside a laid-out three-column RecyclerView and writes each listener
 * callback into calls as text, so one assertEquals checks both which callbacks ran and their
 * order. The first test binds a guide, a video and an image, removes the guide, then checks view
 * types, icons, the footer, click routing and selection. The second refreshes the guide's status
 * and taps its button to store a record. It then checks the change notifications that removing the
 * guide sends, and that a cell not yet rebound still previews its own item.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

/**
 * The WhatsApp status grid as StatusListFragment fills it: DownloadInfo rows become cells with
 * their buttons, plus the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusAdapterTest {
    /**
     * Log of listener calls in the order they happened, compared whole in each test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Kept in a field so tests can look up bound view holders by adapter position after showGrid
     * returns.
     */
    private RecyclerView list;

    /**
     * Every helper row is type 2 from the same source, with its thumbnail set to its own path. A
     * guide row is made by switching the type to 3 and the source to guide.
     */
    private static DownloadInfo status(String name) {
        DownloadInfo info = new DownloadInfo();
        info.setType(2);
        info.setSource("whatsapp");
        info.setFileName(name);
        info.setAbsolutePath("/sdcard/WhatsApp/Media/.Statuses/" + name);
        info.setThumb(info.getAbsolutePath());
        return info;
    }

    /** The three-column grid StatusListFragment shows, on screen, with a new adapter. */
    private StatusAdapter showGrid() {
        // setup() takes the activity through create, start and resume, so the content view set
        // below gets attached and laid out.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        StatusAdapter adapter = new StatusAdapter(activity);
        list.setAdapter(adapter);
        // The fixed 1080 by 1920 frame gives the grid a real size, so RecyclerView binds cells and
        // findViewHolderForAdapterPosition can return them.
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        return adapter;
    }

    private static void click(View view) {
        // Moves the clock one second before each tap, so consecutive taps never share a timestamp.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void bindsStatusRowsAndRoutesTheirClicks() {
        StatusAdapter adapter = showGrid();
        adapter.setListener(new StatusAdapter.ItemClickListener() {
            public void onItemPreview(ArrayList<DownloadInfo> infos, int index) { calls.add("preview " + infos.get(index).getFileName()); }
            public void onItemMore(DownloadInfo info, View anchor) { calls.add("save " + info.getFileName()); }
            public void onItemChecked(DownloadInfo info, boolean isChecked) { calls.add("check " + info.getFileName() + " " + isChecked); }
            public void onShareClick(DownloadInfo info) { calls.add("share " + info.getFileName()); }
        });
        DownloadInfo video = status("a.mp4");
        DownloadInfo image = status("b.jpg");
        DownloadInfo guide = status("video.mp4");
        guide.setType(3);
        guide.setSource("guide");
        adapter.setItems(Arrays.asList(guide, video, image));
        // Runs the posted update and layout so the cells exist before the guide is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // StatusListFragment hides the guide row once statuses are there.
        adapter.removeGuideItem();
        shadowOf(Looper.getMainLooper()).idle();

        // Two cells and the footer row.
        assertEquals(3, adapter.getItemCount());
        // After removal, position 2 is the footer, which reports view type 90. countNonRecommended
        // counts only the two media rows.
        assertEquals(90, adapter.getItemViewType(2));
        assertEquals(2, adapter.countNonRecommended());
        // With the guide gone, the video sits at 0 and the image at 1.
        StatusAdapter.MediaViewHolder videoCell = (StatusAdapter.MediaViewHolder) list.findViewHolderForAdapterPosition(0);
        StatusAdapter.MediaViewHolder imageCell = (StatusAdapter.MediaViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, videoCell.videoIcon.getVisibility());
        assertEquals(View.GONE, imageCell.videoIcon.getVisibility());
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof StatusAdapter.FooterViewHolder);

        // The expected routing is: a cell tap previews, the share button shares, and the action
        // button reaches onItemMore, logged as save.
        click(videoCell.itemView);
        click(imageCell.shareButton);
        click(videoCell.actionButton);
        // Selection mode: a tap checks the cell instead of previewing it.
        adapter.selectionMode = true;
        click(imageCell.itemView);
        assertEquals(Arrays.asList("preview a.mp4", "share b.jpg", "save a.mp4", "check b.jpg true"), calls);
        assertEquals(View.VISIBLE, imageCell.checkBox.getVisibility());
        assertTrue(image.isChecked());
        // Unchecks the image but leaves the order of the item list alone.
        adapter.clearSelection();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, image.isChecked());
        // assertSame requires the very same instance at position 0, not an equal copy.
        assertSame(video, adapter.items.get(0));
    }

    /** The guide row inside the grid: its button records the download after a status refresh, and its removal moves the cells behind it. */
    @Test
    public void guideRowRecordsItsDownloadAndItsRemovalShiftsTheCells() {
        StatusAdapter adapter = showGrid();
        adapter.setListener(new StatusAdapter.ItemClickListener() {
            public void onItemPreview(ArrayList<DownloadInfo> infos, int index) { calls.add("preview " + infos.get(index).getFileName()); }
            public void onItemMore(DownloadInfo info, View anchor) { }
            public void onItemChecked(DownloadInfo info, boolean isChecked) { }
            public void onShareClick(DownloadInfo info) { }
        });
        DownloadInfo guide = status("video.mp4");
        guide.setType(3);
        guide.setSource("guide");
        // The guide sits between two statuses here, so removing it has rows behind it to shift.
        adapter.setItems(Arrays.asList(status("a.mp4"), guide, status("b.jpg")));
        shadowOf(Looper.getMainLooper()).idle();

        // A status refresh reaches the guide cell; its button then records the download.
        DownloadInfo refreshed = status("video.mp4");
        refreshed.setDownloadStatus("over");
        adapter.updateItemStatus(refreshed);
        shadowOf(Looper.getMainLooper()).idle();
        click(((StatusAdapter.MediaViewHolder) list.findViewHolderForAdapterPosition(1)).actionButton);
        // The tap should have stored exactly one DownloadInfo with status over and source guide.
        assertEquals(1, LitePal.where("downloadStatus =? and Source = ?", "over", "guide").find(DownloadInfo.class).size());

        List<String> changes = new ArrayList<>();
        // Registered only now, so it records just the notifications from the removal.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeRemoved(int start, int count) { changes.add("removed " + start + "+" + count); }
            public void onItemRangeChanged(int start, int count) { changes.add("changed " + start + "+" + count); }
        });
        // Holds the view still bound to b.jpg from when it sat at position 2.
        View imageCell = list.findViewHolderForAdapterPosition(2).itemView;
        adapter.removeGuideItem();
        // Only the two rows behind the guide (b.jpg and the footer) move up.
        assertEquals(Arrays.asList("removed 1+1", "changed 1+2"), changes);
        // A tap before the next frame still previews the tapped cell.
        click(imageCell);
        // b.jpg is expected even though its holder has not been rebound since the row moved from 2
        // to 1.
        assertEquals(Arrays.asList("preview b.jpg"), calls);
    }
}
