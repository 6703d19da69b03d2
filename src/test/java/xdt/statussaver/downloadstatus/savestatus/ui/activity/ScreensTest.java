/*
 * Opens each screen through the Navigator or picker call its caller uses, builds the started
 * activity with Robolectric and checks a few of its views. For the editor and the image selector
 * it also runs a whole flow. setUp creates a plain host activity and drains what it starts, so
 * open() sees only the intent started by the call under test. With the looper paused, main-thread
 * work runs only when a test idles it; background work is awaited by loops that sleep and idle.
 * The status.dir and media.dir properties and the two registered providers point storage at the
 * temporary folder.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.home.FontInputDialog;
import app.share.Navigator;
import app.share.picker.ImagePicker;
import host.MediaStoreProvider;
import host.StatusDocumentsProvider;
import jonathanfinerty.once.Once;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.ADEvent;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;
import xdt.statussaver.downloadstatus.savestatus.utils.FileSaveHelper;

/** Each screen opens from the call its caller makes and shows its main views. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensTest {

    /**
     * TemporaryFolder gives each test a fresh directory, removed afterwards, for the status and
     * gallery files.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's coming to the front starts the splash (MApp's resume handling); not under test here.
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /** Runs the caller's call, then starts the activity it asked for with that intent. */
    private Activity open(Consumer<Activity> call) throws Exception {
        // Only the first intent started after the call is used. If the call starts none, the
        // assert fails with "nothing started".
        call.accept(host);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The class is loaded from the intent's component name, so open() works for whatever
        // activity the call targets without the test naming it.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling after setup runs the work the activity posted during create, start and resume,
        // before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a row with status wait and a fixed source for the file at path. The file name is the
     * last path segment, so /sdcard/a.mp4 gives a.mp4.
     */
    private static DownloadInfo status(String path) {
        DownloadInfo info = new DownloadInfo();
        info.setFileName(new File(path).getName());
        info.setAbsolutePath(path);
        info.setSource("whatsapp");
        info.setDownloadStatus("wait");
        return info;
    }

    /**
     * Writes an 8 by 8 ARGB bitmap as a PNG into a new temp file, so the viewers and the editor
     * have a real image to decode.
     */
    private static File png() throws Exception {
        File file = File.createTempFile("status", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void splashShowsVersionAndProgress() throws Exception {
        // Resolves which activity the launcher intent reaches in the manifest, checks that it is
        // SplashActivity, then builds it with that same intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher.setClassName(app, name)).setup().get();
        assertEquals("1.0", text(splash, R.id.app_version));
        assertNotNull(splash.findViewById(R.id.progress_bar));
    }

    @Test
    public void mainAsksForConsentThenForTheMediaFolder() throws Exception {
        // With no consent stored, the main screen shows the consent dialog over the home tab. The
        // positive button records STATEMENT in Once, after which the media-folder prompt view
        // becomes visible.
        Activity main = open(a -> Navigator.openMainActivity(a, null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeTab).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(Once.beenDone("STATEMENT"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.permission_view).getVisibility());
        // An ad action while the folder prompt is up gets its follow-up without an ad.
        AdClosedRecorder closed = new AdClosedRecorder();
        EventBus.getDefault().register(closed);
        // The recorder must see exactly one AdClosedInfo of type click_gif. It is unregistered
        // right after the post, so that event must arrive during the post itself.
        EventBus.getDefault().post(new ADEvent("click_gif"));
        EventBus.getDefault().unregister(closed);
        assertEquals(List.of("click_gif"), closed.types);
    }

    public static class AdClosedRecorder {
        public final List<String> types = new ArrayList<>();

        @Subscribe
        public void onAdClosed(AdClosedInfo info) {
            types.add(info.getType());
        }
    }

    @Test
    public void mainWithConsentAndFolderBuildsTheFourTabs() throws Exception {
        // Marking STATEMENT done and holding a read grant on the media tree URI skips both
        // prompts, so MainActivity goes straight to its tabs.
        Once.markDone("STATEMENT");
        app.getContentResolver().takePersistableUriPermission(Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Navigator.openMainActivity(host, null);
        // Created only: started, the trends and GIF pages would load from the network.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        assertEquals(4, main.viewPager.getAdapter().getCount());
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.homeTab.isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.permission_view).getVisibility());
    }

    @Test
    public void trialShowsOffer() throws Exception {
        Activity trial = open(Navigator::openTrial);
        // The yearly label is only required to contain default_price, so the text around it may
        // change without breaking the check.
        assertTrue(text(trial, R.id.tv_yearly).contains(app.getString(R.string.default_price)));
        assertEquals(View.VISIBLE, trial.findViewById(R.id.tv_subscribe).getVisibility());
    }

    @Test
    public void settingsShowsRows() throws Exception {
        Activity settings = open(Navigator::openSettings);
        assertEquals(app.getString(R.string.settings), text(settings, R.id.title));
        assertNotNull(settings.findViewById(R.id.iv_automatic));
    }

    @Test
    public void privacyPolicyShowsPage() throws Exception {
        Activity policy = open(Navigator::openPrivacyPolicy);
        assertNotNull(policy.findViewById(R.id.webView));
        assertEquals(app.getString(R.string.result), text(policy, R.id.title));
    }

    @Test
    public void statementAcceptStoresConsentAndOpensMain() throws Exception {
        Activity statement = open(Navigator::openTerms);
        // fg_leftbt is the accept button here. Clicking it must both store STATEMENT and start
        // MainActivity, whose intent is the next one started.
        statement.findViewById(R.id.fg_leftbt).performClick();
        assertTrue(Once.beenDone("STATEMENT"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyShowsEmptyList() throws Exception {
        Activity history = open(Navigator::openMore);
        assertEquals(app.getString(R.string.download_history), text(history, R.id.common_title));
        // The history query runs on the background runner.
        for (int i = 0; i < 50 && history.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void autoStartShowsGuideForPhone() throws Exception {
        Activity autoStart = open(Navigator::openSupport);
        // The test device is expected to get the guide titled by that string resource, with
        // section eu shown and es hidden.
        assertEquals(app.getString(R.string.huawei), text(autoStart, R.id.f2));
        assertEquals(View.VISIBLE, autoStart.findViewById(R.id.eu).getVisibility());
        assertEquals(View.GONE, autoStart.findViewById(R.id.es).getVisibility());
    }

    @Test
    public void statusVideoShowsTag() throws Exception {
        Activity page = open(a -> Navigator.openTagPage(a, "Love"));
        assertEquals("Love", text(page, R.id.tag));
        assertEquals(View.VISIBLE, page.findViewById(R.id.status_empty_view).getVisibility());
        // A pull on the empty page ends its refresh.
        SmartRefreshLayout refresh = page.findViewById(R.id.status_refresh);
        // autoRefresh(0) starts a refresh with no delay. Five seconds of looper time let the empty
        // load finish and the layout return to RefreshState.None.
        refresh.autoRefresh(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void videoPlayerListsTheVideos() throws Exception {
        ArrayList<DownloadInfo> list = new ArrayList<>();
        list.add(status("/sdcard/a.mp4"));
        list.add(status("/sdcard/b.mp4"));
        Bundle bundle = new Bundle();
        // video_position 1 points at the second of the two rows. With this input the player must
        // stay open and its list must hold both videos.
        bundle.putInt("video_position", 1);
        bundle.putSerializable("media_info", list);
        bundle.putInt("extra_type", 0);
        bundle.putString("extra_from", "wa");
        Activity player = open(a -> Navigator.openVideoPlayer(a, bundle));
        assertFalse(player.isFinishing());
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void guideShowsSteps() throws Exception {
        Activity guide = open(Navigator::openHelp);
        assertEquals(app.getString(R.string.guide_one_title), text(guide, R.id.guide_step_one));
    }

    @Test
    public void imageViewerShowsTheImage() throws Exception {
        Bundle bundle = new Bundle();
        // This viewer gets a single DownloadInfo rather than a list, and its pager shows one page
        // for it.
        bundle.putSerializable("media_info", status(png().getPath()));
        bundle.putInt("extra_type", 0);
        bundle.putString("extra_from", "wa");
        Activity viewer = open(a -> Navigator.openImageViewer(a, bundle));
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) viewer.findViewById(R.id.image_pager)).getAdapter().getItemCount());
    }

    @Test
    public void gifViewerShowsTheGif() throws Exception {
        GifInfo gif = new GifInfo();
        gif.setTitle("cat");
        // The GIF URL points at local port 1, where no server is expected, so the check rests only
        // on the title taken from the extra.
        gif.setGifUrl("http://127.0.0.1:1/cat.gif");
        Bundle bundle = new Bundle();
        bundle.putParcelable("gif_info", gif);
        Activity viewer = open(a -> Navigator.openGifPreview(a, bundle));
        assertEquals("cat", text(viewer, R.id.gif_title));
    }

    /** Lets background work run and the main looper catch up until the condition holds (at most 20 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries of 100 ms give the 20 s limit. The loop does not fail when time runs out; the
        // next assertion reports the failure instead.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageStatusOpensTheEditorWhoseSaveLeavesTheEditedPngInTheGallery() throws Exception {
        // The nested folders rebuild the statuses path under the temporary root, and status.dir
        // then makes that root the storage StatusDocumentsProvider reads.
        File statuses = storage.newFolder("Android", "media", "com.whatsapp", "WhatsApp", "Media", ".Statuses");
        Files.copy(png().toPath(), new File(statuses, "s.png").toPath());
        System.setProperty("status.dir", storage.getRoot().getPath());
        System.setProperty("media.dir", storage.newFolder("gallery").getPath());
        // Registering both providers under their authorities lets content URIs for the status tree
        // and the gallery resolve under Robolectric.
        Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // The row's path is a document URI under the tree, not a file path. The file name is set
        // again because status() would take the encoded document id after the last slash.
        DownloadInfo info = status(DocumentsContract.buildDocumentUriUsingTree(StatusDocumentsProvider.TREE_URI,
                "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/s.png").toString());
        info.setFileName("s.png");
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_info", info);
        Activity viewer = open(a -> Navigator.openImageViewer(a, bundle));
        viewer.findViewById(R.id.image_edit).performClick();
        // The edit click starts the editor only after background work, so the test waits until an
        // intent is queued. open() with an empty call then builds that intent's activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        EditImageActivity editor = (EditImageActivity) open(a -> { }); // from the intent the click started
        assertNotNull(editor.editorView.getSource().getDrawable());

        RecyclerView tools = editor.findViewById(R.id.rv_tools);
        // Counting children first lets the later assert check that confirming the dialog adds
        // exactly one view to the editor.
        int views = editor.editorView.getChildCount();
        tools.findViewHolderForAdapterPosition(0).itemView.performClick(); // Text
        shadowOf(Looper.getMainLooper()).idle();
        // The text tool shows FontInputDialog, found by its tag once idling the looper has
        // committed the fragment.
        FontInputDialog dialog = (FontInputDialog) editor.getSupportFragmentManager().findFragmentByTag(FontInputDialog.TAG);
        dialog.inputEditText.setText("Hello");
        dialog.confirmButton.performClick();
        assertEquals(views + 1, editor.editorView.getChildCount());
        tools.findViewHolderForAdapterPosition(4).itemView.performClick(); // Save
        // The save runs off the main thread and posts its result to resultLiveData. The test reads
        // the file and the gallery entry only after a value appears.
        waitFor(() -> editor.saveHelper.resultLiveData.getValue() != null);

        FileSaveHelper.SaveResult saved = editor.saveHelper.resultLiveData.getValue();
        byte[] bytes = Files.readAllBytes(new File(saved.path).toPath());
        // Bytes 1 to 3 of the fixed PNG signature are the ASCII letters PNG, so this checks the
        // format before decoding.
        assertEquals("PNG", new String(bytes, 1, 3));
        assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        // The gallery entry at saved.uri, read through the content resolver, must hold the same
        // bytes as the file at saved.path.
        try (InputStream entry = app.getContentResolver().openInputStream(saved.uri)) {
            assertArrayEquals(bytes, entry.readAllBytes());
        }
    }

    @Test
    public void imageSelectorListsTheGalleryNewestFirstAndReturnsThePick() throws Exception {
        File gallery = storage.newFolder("gallery");
        File older = new File(gallery, "a.png");
        File newer = new File(gallery, "b.jpg");
        Files.copy(png().toPath(), older.toPath());
        Files.copy(png().toPath(), newer.toPath());
        // Setting the older file's time one minute back makes the order certain even if both
        // copies land in the same second.
        older.setLastModified(newer.lastModified() - 60000);
        System.setProperty("media.dir", gallery.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Activity selector = open(a -> ImagePicker.openSelector(a, 7, 2));
        RecyclerView list = selector.findViewById(R.id.selector_list);
        // Waiting for both the adapter count and the child count ensures the rows are laid out, so
        // findViewHolderForAdapterPosition(0) returns a holder.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        selector.findViewById(R.id.selector_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // Newest first puts b.jpg at position 0, so the single pick comes back as its absolute
        // path.
        assertEquals(Collections.singletonList(newer.getAbsolutePath()), ImagePicker.getSelectedImages(shadowOf(selector).getResultIntent()));
    }
}
