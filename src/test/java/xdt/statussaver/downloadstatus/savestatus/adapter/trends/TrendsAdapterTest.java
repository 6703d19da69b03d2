/*
 * Runs three tests on TrendsAdapter in a Robolectric activity. The first simulates a mobile
 * connection and checks a bound row's source, url and player. It then taps open, favorite, share
 * and download; download should wait behind a confirm dialog whose checkbox turns the Wi-Fi
 * reminder off. The second rebinds one holder to another item while work for the first item is
 * still running. The third binds a row whose url the download queue already holds and expects no
 * second download.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.downloader.DownloadManager;
import app.downloader.queue.DownloadQueue;
import app.prefs.AdManager;
import app.share.StorageManager;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

/**
 * The trending feed as TrendsFragment fills it: Result rows bind their player, source and url, and
 * a download on mobile data goes through the confirm dialog, whose checkbox turns the hint off.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsAdapterTest {
    /**
     * Listener calls in order, checked as a whole and by index.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Every trend's url is built from its name plus .mp4. The file names the later tests create in
     * the download folder follow the same pattern.
     */
    private static Result trend(String name) {
        Result result = new Result();
        result.setType(0);
        result.setVideoName(name);
        result.setUrl("https://videos.example/" + name + ".mp4");
        result.setThumb("");
        result.setSource("funnyjunk");
        return result;
    }

    private static void click(View view) {
        // Each tap comes a second after the last and is followed by an idle, so anything it posts,
        // such as showing a dialog, has run before the next line.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsResultRowsAndConfirmsDownloadOnMobileData() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile connection rather than Wi-Fi, the case where
        // a download should ask for confirmation.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TrendsAdapter adapter = new TrendsAdapter(activity, new TrendsAdapter.TrendsActionListener() {
            public void onItemClick(ArrayList<Result> results, int position) { calls.add("open " + results.get(position).getVideoName()); }
            public void onDownloadClick(Result result) { calls.add("download " + result.getVideoName()); }
            public void onFavoriteClick(Result result) { calls.add("favorite " + result.isFavorite()); }
            public void onShareClick(Result result) { calls.add("share " + result.getVideoName()); }
        });
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        adapter.addItems(Arrays.asList(trend("clip1"), trend("clip2")));
        // Idling lets the list bind row 0 before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TrendsAdapter.TrendViewHolder row = (TrendsAdapter.TrendViewHolder) list.findViewHolderForAdapterPosition(0);
        // The source is expected with a leading #, and the url is appended straight after the
        // R.string.from text with no separator.
        assertEquals("#funnyjunk", row.sourceText.getText().toString());
        assertEquals(activity.getString(R.string.from) + "https://videos.example/clip1.mp4", row.urlText.getText().toString());
        assertEquals("clip1", row.videoPlayer.titleTextView.getText().toString());
        assertEquals("https://videos.example/clip1.mp4", row.videoPlayer.getCurrentUrl().toString());

        click(row.openButton);
        click(row.favoriteLayout);
        // The favorite flag is set on the Result before the listener sees it, which is why the log
        // reads favorite true.
        assertTrue(adapter.getResults().get(0).isFavorite());
        click(row.shareLayout);

        // The reminder starts enabled, so the download tap is expected to open the dialog rather
        // than reach the listener.
        assertTrue(AdManager.isWifiRemindEnabled());
        click(row.downloadLayout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // No download entry yet: onDownloadClick has not run while the dialog is open.
        assertEquals(Arrays.asList("open clip1", "favorite true", "share clip1"), calls);
        // Ticking the box and then confirming should close the dialog, log the download as the
        // fourth call, set the row's status to download and disable the reminder.
        confirm.findViewById(R.id.check_box).performClick();
        confirm.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals("download clip1", calls.get(3));
        assertEquals("download", adapter.getResults().get(0).getStatus());
        assertFalse(AdManager.isWifiRemindEnabled());
    }

    /** A row recycled to another item before the status query of its earlier, downloaded item ends. */
    @Test
    public void recycledRowKeepsItsNewItem() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // No listener is needed because this test taps nothing.
        TrendsAdapter adapter = new TrendsAdapter(activity, null);
        adapter.addItems(Arrays.asList(trend("clip1"), trend("clip2")));
        // Gives clip1 a file in the download folder, so the first bind finds it downloaded.
        new File(StorageManager.getDownloadPath(), "clip1.mp4").createNewFile();
        TrendsAdapter.TrendViewHolder row = (TrendsAdapter.TrendViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        // Rebinding the same holder straight away means the background result for clip1 can only
        // arrive after clip2 is bound.
        adapter.onBindViewHolder(row, 1);
        // Real sleeps let background threads finish, and each idle then runs what they posted to
        // the main thread, about one second in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Whatever clip1's late result posted, the holder must still show clip2's title and url.
        assertEquals("clip2", row.videoPlayer.titleTextView.getText().toString());
        assertEquals("https://videos.example/clip2.mp4", row.videoPlayer.getCurrentUrl().toString());
    }

    /** A row redrawn while the queue downloads its video leaves that download alone. */
    @Test
    public void rowRedrawnWhileTheQueueDownloadsStartsNoSecondDownload() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Port 0 lets the system pick a free loopback port, which is read back to build the clip's
        // url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { }); // never answers
        server.start();
        Result clip = trend("queued");
        clip.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/queued.mp4");
        try {
            File file = new File(StorageManager.getDownloadPath(), "queued.mp4");
            // The file and a saved record with total 2048 and status download describe a download
            // already in progress for this url.
            file.createNewFile();
            DownloadInfo record = new DownloadInfo();
            record.setUrl(clip.getUrl());
            record.setFileName("queued.mp4");
            record.setAbsolutePath(file.getPath());
            record.setTotal(2048);
            record.setDownloadStatus("download");
            record.save();
            // With the url held in the queue's active map, the bound row is expected to treat it
            // as already downloading.
            DownloadQueue.getInstance().activeCalls.put(clip.getUrl(), null); // its slot, as enqueue takes it
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            TrendsAdapter adapter = new TrendsAdapter(activity, null);
            adapter.addItems(Arrays.asList(clip));
            // Bound once by hand, without layout, so only this bind can start anything.
            adapter.onBindViewHolder(adapter.onCreateViewHolder(list, 0), 0);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // DownloadManager must report no download of its own for the url; the queue's entry
            // alone stands for it.
            assertFalse(DownloadManager.getInstance().isDownloading(clip.getUrl()));
        } finally {
            // Removes the entry from the singleton queue and stops the server, so neither carries
            // over into other tests.
            DownloadQueue.getInstance().activeCalls.remove(clip.getUrl());
            server.stop(0);
        }
    }
}
