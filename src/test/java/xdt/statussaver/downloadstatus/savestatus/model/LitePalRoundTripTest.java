/*
 * Saves two DownloadInfo rows through LitePal, then checks that the query strings the app uses
 * find, order, update and delete them. The steps depend on their order: both saves come first so
 * every later query sees two rows, and the delete runs last so the final count shows only the
 * non-guide row survives.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A DownloadInfo row through the LitePal stand-in, with the where strings the app writes. */
@RunWith(RobolectricTestRunner.class)
public class LitePalRoundTripTest {

    @Test
    public void saveFindUpdateDelete() {
        // Initialising with the Robolectric application has to come before the first save, which
        // writes to the database this opens.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        DownloadInfo guide = new DownloadInfo();
        guide.setFileName("Guide Video.mp4");
        guide.setSource("guide");
        guide.setDownloadStatus("over");
        // The complete times 1000 and 2000 make the second row the newer one, so the descending
        // order below puts it first.
        guide.setCompleteTime(1000);
        assertTrue(guide.save());
        DownloadInfo status = new DownloadInfo();
        status.setFileName("a.jpg");
        status.setSource("whatsapp");
        status.setDownloadStatus("over");
        status.setCompleteTime(2000);
        assertTrue(status.save());

        // SplashActivity / StatusAdapter
        List<DownloadInfo> found = LitePal.where("downloadStatus =? and Source = ?", "over", "guide").find(DownloadInfo.class);
        // Only the guide row has both downloadStatus over and Source guide. The other row is also
        // over but has a different source, so exactly one row comes back.
        assertEquals(1, found.size());
        assertEquals(guide.getId(), found.get(0).getId());
        // DownloadQuery: newest first
        found = LitePal.where("downloadStatus =? ", "over").order("completeTime desc").offset(0).limit(24).find(DownloadInfo.class);
        // completeTime desc puts the row at 2000 (a.jpg) ahead of the one at 1000. Offset 0 and
        // limit 24 take the first page, which here holds both rows.
        assertEquals("a.jpg", found.get(0).getFileName());

        // VideoPlayerActivity: mark deleted; update(id) writes only the fields that hold a value
        DownloadInfo row = LitePal.where("id = ?", "" + guide.getId()).find(DownloadInfo.class).get(0);
        row.setDeleted(1);
        row.update(row.getId());
        DownloadInfo change = new DownloadInfo();
        change.setDownloadStatus("pause");
        // The fresh object holds only downloadStatus, so updating by id changes that column alone.
        // The next three asserts check that deleted and fileName keep the values written before.
        change.update(guide.getId());
        row = LitePal.where("id = ?", "" + guide.getId()).find(DownloadInfo.class).get(0);
        assertEquals(1, row.getDeleted());
        assertEquals("pause", row.getDownloadStatus());
        assertEquals("Guide Video.mp4", row.getFileName());

        // deleteAll returns how many rows it removed: one guide row matches. Afterwards the id
        // lookup finds nothing and findAll still sees the other row.
        assertEquals(1, LitePal.deleteAll(DownloadInfo.class, "Source = ?", "guide"));
        assertEquals(0, LitePal.where("id = ?", "" + guide.getId()).find(DownloadInfo.class).size());
        assertEquals(1, LitePal.findAll(DownloadInfo.class).size());
    }
}
