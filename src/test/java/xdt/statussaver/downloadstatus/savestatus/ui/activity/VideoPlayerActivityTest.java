/*
 * Builds MainActivity on a given tab, opens the video player from a Status or Downloads row, and
 * drives it. setUp marks both Once tags and takes a read grant on the status tree, so no prompt
 * blocks the tabs. Every test calls openMain, which sets main, and tearDown destroys that
 * controller. Files go to the temporary folder or the app's status dirs and saved rows go to
 * LitePal. idle() moves both real time and the paused looper, so background work and posted UI
 * steps finish.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.dialog.RatingDialog;
import app.home.DownloadFragment;
import app.home.StatusListFragment;
import app.share.StorageManager;
import host.StatusDocumentsProvider;
import jonathanfinerty.once.Once;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.VideoPlayEvent;
import xdt.statussaver.downloadstatus.savestatus.ui.fragment.MainFragment;
import xdt.statussaver.downloadstatus.savestatus.view.MyVideoPlayer;

/** The player as the Status and Downloads tabs open it, and the Downloads tab's Facebook share. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Once.markDone("STATEMENT");
        Once.markDone("agree_agreement");
        app.getContentResolver().takePersistableUriPermission(StatusDocumentsProvider.TREE_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @After
    public void tearDown() {
        // main is set only in openMain, so a test that never calls it would fail here.
        main.pause().stop().destroy();
    }

    /** Lets background work, dialogs and scrolling run to the end; a click waits out SafeClickListener. */
    private static void idle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep plus a 300 ms looper advance give background threads about
        // a second of real time and the main thread 3 s of scheduled time. The final 2 s clock
        // jump then clears the click guard.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /**
     * Returns the first view with the given id among the rows currently laid out, or null if none
     * has one. Callers therefore click the first visible row's button.
     */
    private static View rowView(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private MainActivity openMain(int tab) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // After the tab is selected and idled, the loop drops every started intent, so each test's
        // getNextStartedActivity sees only what its own clicks start.
        main.get().selectTab(tab);
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main.get();
    }

    /** A saved video as the Downloads tab lists it. */
    private static File saveVideo(String name) throws Exception {
        // Writes three bytes to a file in the saved-status dir and saves a row with status over
        // that points at it, so the Downloads tab lists it after openMain.
        File saved = new File(StorageManager.getInstance().getFilesStatusDir(), name);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1, 2, 3});
        }
        DownloadInfo info = new DownloadInfo();
        info.setFileName(name);
        info.setAbsolutePath(saved.getPath());
        info.setDownloadStatus("over");
        info.setSource("whatsapp");
        info.setFileType(999);
        info.save();
        return saved;
    }

    private static String source(RecyclerView pages, int position) {
        // Reads the data sources of the player on the page at that position as text, or null when
        // none is set, for the contains check and its failure message.
        MyVideoPlayer player = pages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.player);
        return player.dataSourceObjects == null ? null : Arrays.deepToString(player.dataSourceObjects);
    }

    @Test
    public void aStatusVideoPlaysItsCopyAndPagesBothWays() throws Exception {
        File statuses = new File(storage.getRoot(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                out.write(name.getBytes());
            }
        }
        // status.dir points StatusDocumentsProvider at the temporary root that holds the two
        // status files.
        System.setProperty("status.dir", storage.getRoot().getPath());
        Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        // The status list read here belongs to the MainFragment on tab 0.
        StatusListFragment list = ((MainFragment) openMain(0).fragments.get(0)).statusFragment;
        // Row 0 is the guide video.
        String name = list.adapter.items.get(1).getFileName();
        // The name is read before the click so the cached copy's path can be built for the check
        // below; clicking row 1 starts the player.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        // On Wi-Fi the player plays on and moves to the next video when one ends.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The network is set before the player is built, so it is already in place when setup
        // runs.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        idle();
        RecyclerView pages = player.get().findViewById(R.id.recycler_view);
        // A status plays from a copy with the same file name under the cache status dir, not from
        // its document URI, so page 0's sources must contain that path.
        String copy = new File(StorageManager.getInstance().getCacheStatusDir(), name).getPath();
        assertTrue(source(pages, 0), source(pages, 0).contains(copy));
        player.get().findViewById(R.id.next_iv).performClick();
        idle();
        // next_iv and previous_iv move the first position by one each way, from 0 to 1 and back to
        // 0.
        assertEquals(1, player.get().getFirstPosition());
        player.get().findViewById(R.id.previous_iv).performClick();
        idle();
        assertEquals(0, player.get().getFirstPosition());
        VideoPlayEvent ended = new VideoPlayEvent();
        ended.setType(VideoPlayEvent.VIDEOPAGER);
        ended.setPlayState(VideoPlayEvent.STATE_COMPLETE);
        // A VIDEOPAGER completion event on EventBus acts as the end of the current video and
        // advances the pager from 0 to 1.
        EventBus.getDefault().post(ended);
        idle();
        assertEquals(1, player.get().getFirstPosition());
        // No surface here, so the video never leaves preparing: its 10 s timeout releases it first.
        idle();
        idle();
        player.pause().stop().destroy();
    }

    @Test
    public void deletingASavedVideoClosesThePlayerAndPromptsOnTheMainScreen() throws Exception {
        File saved = saveVideo("saved.mp4");
        DownloadFragment downloads = (DownloadFragment) openMain(3).fragments.get(3);
        // Clicking the first visible row's thumbnail starts the player for a result from
        // MainActivity.
        rowView(downloads.recyclerView, R.id.item_thumb).performClick();
        idle();
        ShadowActivity.IntentForResult opened = shadowOf(main.get()).getNextStartedActivityForResult();
        // The main screen is paused and stopped, as it would be behind the player.
        main.pause().stop();

        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, opened.intent).setup();
        player.get().findViewById(R.id.iv_download).performClick();
        idle();
        // The positive button of the first dialog confirms the delete, and the ok button of the
        // following dialog dismisses it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The player closes and the main screen comes back at once, as on a phone.
        assertTrue(player.get().isFinishing());
        assertFalse(saved.exists());
        // The player's result code is handed to MainActivity explicitly, before main restarts and
        // resumes and acts on it.
        shadowOf(main.get()).receiveResult(opened.intent, shadowOf(player.get()).getResultCode(), null);
        player.pause().stop().destroy();
        main.restart().resume();
        idle();
        // With its only row deleted, the Downloads list is hidden and the latest dialog is a
        // RatingDialog that is showing.
        assertEquals(View.GONE, downloads.recyclerView.getVisibility());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RatingDialog && prompt.isShowing());
    }

    @Test
    public void facebookShareOfASavedItemOpensTheSdkScreen() throws Exception {
        // As Android does at process start (the start runner does the same).
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        // The provider set up above initialises the Facebook SDK before the share button is
        // reached.
        saveVideo("shared.mp4");
        DownloadFragment downloads = (DownloadFragment) openMain(3).fragments.get(3);
        rowView(downloads.recyclerView, R.id.fb_share_btn).performClick();
        // Three idle rounds give the share time to reach the point where the SDK's activity is
        // started.
        for (int i = 0; i < 3; i++) {
            idle();
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
    }
}
