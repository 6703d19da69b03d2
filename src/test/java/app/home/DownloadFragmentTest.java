/*
 * Starts the full MainActivity under Robolectric's paused looper and drives the Downloads tab,
 * taken from fragments at index 3. It moves the tab through a saved file, an empty reload and a
 * finished-download event. Setup marks the "STATEMENT" Once flag done and takes a persistable read
 * grant on a storage tree URI before the activity is built. Both are therefore in place when it
 * starts.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.share.StorageManager;
import jonathanfinerty.once.Once;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

/** The Downloads tab as MainActivity shows it: reloads from the saved files and adds finished downloads. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadFragmentTest {
    private ActivityController<MainActivity> controller;
    private DownloadFragment downloads;

    @Before
    public void setUp() {
        Once.markDone("STATEMENT");
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setup() runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        downloads = (DownloadFragment) controller.get().fragments.get(3);
    }

    @After
    public void tearDown() {
        // Ends the activity after each test so the next test builds its own.
        controller.pause().stop().destroy();
    }

    /**
     * With a paused looper, tasks run only when the test advances it. Ten rounds of a 50 ms real
     * sleep plus 500 ms of looper time let background work post its results and those posts run.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Writes a 16-byte file into the status save folder and saves a finished DownloadInfo row
     * pointing at it.
     */
    private static DownloadInfo saved(String name) throws Exception {
        File file = new File(StorageManager.getInstance().getFilesStatusDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        DownloadInfo info = new DownloadInfo();
        info.setFileName(name);
        info.setAbsolutePath(file.getPath());
        info.setSource("whatsapp");
        info.setType(2);
        info.setDownloadStatus("over");
        info.setCompleteTime(System.currentTimeMillis());
        info.save();
        return info;
    }

    @Test
    public void aFinishedDownloadAfterAnEmptyReloadIsListedAlone() throws Exception {
        DownloadInfo old = saved("old.jpg");
        controller.get().selectTab(3);
        idle();
        // One listed item shows the saved file was loaded into the adapter.
        assertEquals(1, downloads.adapter.getItemCount());

        // The file is deleted before the refresh, so the reload must find nothing and show the
        // empty view.
        new File(old.getAbsolutePath()).delete();
        downloads.refreshLayout.autoRefresh();
        idle();
        assertEquals(View.VISIBLE, downloads.emptyView.getVisibility());

        // The event for a new finished download must make the list visible again with that entry
        // alone.
        EventBus.getDefault().post(new RefreshVideoEvent(saved("new.mp4")));
        idle();
        assertEquals(View.VISIBLE, downloads.recyclerView.getVisibility());
        assertEquals(1, downloads.adapter.getItemCount());
        assertEquals("new.mp4", downloads.adapter.downloads.get(0).getFileName());
    }
}
