/*
 * Runs the full MainActivity against a status folder built in a temporary directory and served
 * through StatusDocumentsProvider, and checks the status list on the home fragment. The five files
 * give three images and two videos for the filter test. Other tests cover saving several checked
 * statuses, cancelling, checking a status while a background save runs, and the buttons that open
 * the status-video feed and favourites. idle() pumps the paused looper and also moves the system
 * clock on, so delayed UI work runs before each assert.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.share.FavoriteManager;
import app.share.StorageManager;
import host.StatusDocumentsProvider;
import jonathanfinerty.once.Once;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.FavoriteInfo;
import xdt.statussaver.downloadstatus.savestatus.model.StatusVideoInfo;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.FavoriteActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.StatusVideoActivity;
import xdt.statussaver.downloadstatus.savestatus.ui.fragment.MainFragment;

/**
 * The Status tab as MainActivity shows it on the home tab (MainFragment), with three image and two
 * video statuses: the all / images / videos filter, multi-select, and the entries to the
 * status-video feed and the favourites.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StatusListFragmentTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Application app;
    private ActivityController<MainActivity> main;
    private MainFragment home;
    private StatusListFragment status;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The folder path is built under the temporary root, which is then passed in the
        // "status.dir" system property before the provider is set up.
        File statuses = new File(storage.getRoot(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.mp4", "e.mp4"}) {
            // Each file holds its own name as bytes, so none is empty.
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                out.write(name.getBytes());
            }
        }
        System.setProperty("status.dir", storage.getRoot().getPath());
        Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        Once.markDone("STATEMENT");
        // The persisted read grant on the provider's tree URI is in place before the activity
        // starts.
        app.getContentResolver().takePersistableUriPermission(StatusDocumentsProvider.TREE_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        home = (MainFragment) main.get().fragments.get(0);
        status = home.statusFragment;
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /**
     * Five rounds of a 100 ms real sleep plus 300 ms of looper time let background threads post
     * and those posts run; the 2 second clock advance then covers work timed on system time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /** Clicks a Status-tab entry and starts the screen it asks for. */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        // Robolectric records the started intent without launching it, so the test checks its
        // target class and builds that activity from the intent itself.
        status.getView().findViewById(entry).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the status menu popup, clicks the option and returns the adapter's non-recommended
     * item count after the filter.
     */
    private int filter(int option) throws Exception {
        home.ibStatus.performClick();
        home.popupWindow.getContentView().findViewById(option).performClick();
        idle();
        return status.adapter.countNonRecommended();
    }

    private void check(String name) throws Exception {
        // Looks the item up by file name; get() fails the test if none matches.
        int position = status.adapter.items.indexOf(status.adapter.items.stream().filter(i -> name.equals(i.getFileName())).findFirst().get());
        // Scrolls first so the row is bound; findViewHolderForAdapterPosition gives null for a
        // position with no bound view.
        status.recyclerView.scrollToPosition(position);
        idle();
        status.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theMenuFiltersAllImagesAndVideos() throws Exception {
        // All five statuses are listed before any filter is picked.
        assertEquals(5, status.adapter.countNonRecommended());
        // option4 leaves the three images, option2 the two videos, and option1 all five again.
        assertEquals(3, filter(R.id.option4));
        assertEquals(2, filter(R.id.option2));
        assertEquals(5, filter(R.id.option1));
    }

    @Test
    public void checkedStatusesAreSavedTogetherAndCancelSavesNothing() throws Exception {
        File saved = new File(StorageManager.getInstance().getFilesStatusDir());
        // tv_action switches the list into multi-select.
        status.getView().findViewById(R.id.tv_action).performClick();
        check("a.jpg");
        check("d.mp4");
        // Cancel must leave the checked a.jpg and d.mp4 unsaved.
        main.get().findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(new File(saved, "a.jpg").exists() || new File(saved, "d.mp4").exists());

        status.getView().findViewById(R.id.tv_action).performClick();
        check("b.jpg");
        check("e.mp4");
        // The select check box shows the number of checked items, 2 here.
        assertEquals("2", main.get().selectCheckBox.getText().toString());
        main.get().findViewById(R.id.btnSelect).performClick();
        idle();
        assertTrue(new File(saved, "b.jpg").exists() && new File(saved, "e.mp4").exists());
        assertFalse(new File(saved, "a.jpg").exists());
        // The fourth tab must list exactly the two files just saved.
        main.get().findViewById(R.id.fourthTab).performClick();
        idle();
        assertEquals(2, ((DownloadFragment) main.get().fragments.get(3)).adapter.getItemCount());
    }

    /** Holds the background save after its first copy until the main thread has checked one more status. */
    public static class FirstCopyGate {
        /**
         * Counted down on the first copy event, telling the test a save is under way.
         */
        final CountDownLatch copied = new CountDownLatch(1);
        /**
         * The test opens this after checking c.jpg; until then, or for at most 10 seconds, the
         * background thread waits in onCopied.
         */
        final CountDownLatch go = new CountDownLatch(1);

        /**
         * EventBus's default thread mode calls this on the posting thread, so blocking here holds
         * the background save after its first copy.
         */
        @Subscribe
        public void onCopied(DownloadInfo info) throws InterruptedException {
            copied.countDown();
            go.await(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void checkingAStatusWhileOthersSaveInTheBackgroundSavesTheOthers() throws Exception {
        File saved = new File(StorageManager.getInstance().getFilesStatusDir());
        ArrayList<DownloadInfo> items = status.adapter.items;
        // The selection is set directly to a.jpg and b.jpg instead of by clicks.
        status.selectedItems.clear();
        items.stream().filter(i -> "a.jpg".equals(i.getFileName()) || "b.jpg".equals(i.getFileName())).forEach(status.selectedItems::add);
        FirstCopyGate gate = new FirstCopyGate();
        EventBus.getDefault().register(gate);
        try {
            // Starts saving the current selection; the gate pauses it after the first copy.
            status.downloadItems(true);
            assertTrue(gate.copied.await(10, TimeUnit.SECONDS));
            // c.jpg is checked while the save is held, changing the selection mid-save.
            status.onItemChecked(items.stream().filter(i -> "c.jpg".equals(i.getFileName())).findFirst().get(), true);
            gate.go.countDown();
            idle();
        } finally {
            EventBus.getDefault().unregister(gate);
        }
        // Both files selected before the save must exist, and c.jpg, checked after it began, must
        // not.
        assertTrue(new File(saved, "a.jpg").exists() && new File(saved, "b.jpg").exists());
        assertFalse(new File(saved, "c.jpg").exists());
    }

    /**
     * Saves a status-video row whose tags equal its title.
     */
    private static void storeVideo(String title, String link) {
        StatusVideoInfo info = new StatusVideoInfo();
        info.setTitle(title);
        info.setVideoLink(link);
        info.setTags(title);
        info.save();
    }

    @Test
    public void theFeedOpensOnTheFirstStoredTag() throws Exception {
        // The feed must show "Spectrum" with its two videos, so the row titled "null" does not
        // become the tag.
        storeVideo("null", "https://cdn.example/all.mp4");
        storeVideo("Spectrum", "https://cdn.example/s1.mp4");
        storeVideo("Spectrum", "https://cdn.example/s2.mp4");
        storeVideo("Love", "https://cdn.example/l1.mp4");
        StatusVideoActivity feed = open(R.id.tv_status_video, StatusVideoActivity.class);
        assertEquals("Spectrum", ((TextView) feed.findViewById(R.id.tag)).getText().toString());
        assertEquals(2, feed.videoList.size());
        assertEquals(View.GONE, feed.findViewById(R.id.status_empty_view).getVisibility());
    }

    @Test
    public void favouritesListsTheSavedVideosAndUnfavouritingRemovesThem() throws Exception {
        for (String name : new String[]{"first", "second"}) {
            FavoriteInfo favorite = new FavoriteInfo();
            favorite.setVideoName(name);
            favorite.setUrl("https://cdn.example/" + name + ".mp4");
            favorite.setTag("Love");
            favorite.setType(2);
            FavoriteManager.saveFavorite(favorite);
        }
        FavoriteActivity favorites = open(R.id.tv_favorite, FavoriteActivity.class);
        RecyclerView list = favorites.findViewById(R.id.status_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Clicking the favourite icon on the first row must drop it from the list and from the
        // stored favourites.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_icon).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, FavoriteManager.queryFavorites(0).size());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_icon).performClick();
        idle();
        // With no favourites left, the empty view shows the no_download_hint text.
        assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());
        assertEquals(favorites.getString(R.string.no_download_hint),
                ((TextView) favorites.findViewById(R.id.text_hint)).getText().toString());
    }
}
