/*
 * Drives MainActivity under Robolectric with the looper paused and checks the Trends tab's pages
 * against sources that need no outside network. setUp serves a fixed swag-style page and 2048-byte
 * video bodies from an HTTP server on a free loopback port. It swaps TrendsLoader's static source
 * list and fallback for TwoPageSource, then opens tab 1 and its second page; a test may swap the
 * list again before a pull. Every action is followed by idle() so the loader thread and the main
 * looper both finish, and tearDown puts the static sources back for other test classes.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.scrape.sources.SwagVideoStatusSource;
import app.scrape.sources.VideoSourceBase;
import app.share.TrendsLoader;
import jonathanfinerty.once.Once;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.service.TempService;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

/** The Trends tab's pages as MainActivity shows them: first page, load-more, pull-to-refresh, reload, download. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrendsFragmentTest {

    /** A scraped site with two pages of three videos per tag; it records each page asked for. */
    public static class TwoPageSource extends VideoSourceBase<Result> {
        /**
         * Page numbers in the order they were asked for; a copy-on-write list because the loader's
         * thread adds to it while the test thread reads it. It is static, so setUp clears it for
         * each test.
         */
        static final List<Integer> asked = new CopyOnWriteArrayList<>();
        /**
         * While true every page comes back empty, which is how a test makes a load fail; setUp
         * resets it to false.
         */
        static boolean down;

        @Override
        public String getSearchUrlFormat() {
            // Port 1 is never served: parseSearchPage below only uses the URL it is handed as a
            // prefix for each result's URL and never opens it.
            return "http://127.0.0.1:1/%1$s/%2$d";
        }

        @Override
        public List<Result> parseSearchPage(String url, String tag, int page) {
            asked.add(page);
            List<Result> items = new ArrayList<>();
            // Gives three rows for pages 1 and 2 and none from page 3 on or while down is set, so
            // a third load-more would append nothing.
            for (int i = 0; i < 3 && page <= 2 && !down; i++) {
                Result result = new Result();
                result.setVideoName(tag + " page " + page + " video " + i);
                result.setUrl(url + "/" + i + ".mp4");
                result.setType(2);
                result.setStatus("wait");
                result.setTag(tag);
                items.add(result);
            }
            return items;
        }
    }

    /** The swag site served from this machine: one video page, which is also its home listing. */
    public static class LocalSwagSource extends SwagVideoStatusSource {
        /**
         * Set in setUp once the server's port is known; static because TrendsLoader is given this
         * class, not an instance, so the value cannot be passed in any other way.
         */
        static String base;

        @Override
        public String getBaseUrl() {
            // Every non-.mp4 path gets the same page, so this home listing and any search both
            // return the one fixed video page.
            return base + "home";
        }

        @Override
        public String getSearchUrlFormat() {
            return base + "search?search=%1$s";
        }
    }

    private HttpServer server;
    private Class[] sources;
    private Class fallback;
    private ActivityController<MainActivity> controller;
    private TrendsTabsFragment trends;
    private TrendsFragment page;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build
        // LocalSwagSource.base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String base = LocalSwagSource.base;
            // Paths ending in .mp4 get 2048 zero bytes as the video body; any other path gets one
            // swag video page whose own video and single related item both point back to this
            // server.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".mp4") ? new byte[2048]
                    : ("<html><body><section class='mainContentv3'><div class='large-12 columns inner-flex-video'><video>"
                    + "<source src='" + base + "own.mp4'></video></div></section>"
                    + "<section class='content content-with-sidebar SinglePostStats'><div class='post-title'><h4>Own video</h4></div></section>"
                    + "<section class='content content-with-sidebar related'><div class='row list-group'><div class='item'>"
                    + "<a class='button downloadss' href='" + base + "related.mp4'></a><h6><a title='Related video'></a></h6>"
                    + "</div></div></section></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        LocalSwagSource.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The static source list and fallback are saved here and restored in tearDown, since each
        // test may replace them.
        sources = TrendsLoader.sources;
        fallback = TrendsLoader.fallbackSource;
        TrendsLoader.sources = new Class[]{TwoPageSource.class};
        TrendsLoader.fallbackSource = TwoPageSource.class;
        TwoPageSource.asked.clear();
        TwoPageSource.down = false;
        // Both Once tags are marked done and a persistable read grant is taken on the media tree
        // URI before the activity is built, so MainActivity's setup starts from that state.
        Once.markDone("STATEMENT");
        Once.markDone("agree_agreement");
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Tab 1 is Trends; its TrendsTabsFragment is read from the activity's fragment list at the
        // same index once the tab switch has been idled through.
        main.selectTab(1);
        idle();
        trends = (TrendsTabsFragment) main.fragments.get(1);
        // Page 1 of the tabs is the Love category, which most tests use.
        show(1);
    }

    /**
     * Moves the ViewPager to the given index, keeps that page's TrendsFragment in page, and idles
     * so its first load finishes; index 0 is Hottest, 1 Love and 2 Funny, as the tests assert.
     */
    private void show(int index) {
        ((ViewPager) trends.getView().findViewById(R.id.vp_videos)).setCurrentItem(index);
        page = trends.pages.get(index);
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // Its pages leave the shared EventBus, so no later test's pages are fed to them.
        controller.pause().stop().destroy();
        server.stop(0);
        TrendsLoader.sources = sources;
        TrendsLoader.fallbackSource = fallback;
        // FileProvider keeps the roots of the first share for the process; later tests have other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the loader's thread and the refresh layout's animations run to the end. */
    private static void idle() {
        // Thirty rounds of 50 ms real sleep, each followed by 500 ms of main-looper time: about
        // 1.5 s of wall time for background threads and 15 s of looper time for posted results and
        // animations.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private String row(int index) {
        return page.adapter.getResults().get(index).getVideoName();
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAPullReloadsTheFirst() {
        assertEquals("Love", page.getCategory());
        // The first page of TwoPageSource gives three rows and hides the empty view.
        assertEquals(3, page.adapter.getResults().size());
        assertEquals(View.GONE, page.emptyView.getVisibility());

        // Load-more asks for page 2 and appends: 3 + 3 = 6 rows, with page 2's first video at
        // index 3.
        page.refreshLayout.autoLoadMore();
        idle();
        assertEquals(6, page.adapter.getResults().size());
        assertEquals("Love page 2 video 0", row(3));

        // A pull-to-refresh asks for page 1 again and replaces the list rather than appending to
        // it, back to 3 rows.
        page.refreshLayout.autoRefresh();
        idle();
        assertEquals(3, page.adapter.getResults().size());
        assertEquals("Love page 1 video 0", row(0));
        // Shows each action made exactly one request: the initial load page 1, load-more page 2,
        // the pull page 1.
        assertEquals(List.of(1, 2, 1), TwoPageSource.asked);
    }

    @Test
    public void anEmptyLoadShowsReloadWhichLoadsAgain() {
        // With the source down the pull yields no rows, so the empty view and its reload action
        // show.
        TwoPageSource.down = true;
        page.refreshLayout.autoRefresh();
        idle();
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        View reload = page.emptyView.findViewById(R.id.progressLoadingAction);
        assertEquals(View.VISIBLE, reload.getVisibility());

        TwoPageSource.down = false;
        // Once the source is back, the reload button loads again, giving three rows and hiding the
        // empty view.
        reload.performClick();
        idle();
        assertEquals(View.GONE, page.emptyView.getVisibility());
        assertEquals(3, page.adapter.getResults().size());
    }

    @Test
    public void hottestAndFunnyLoadAgainOnEveryPull() {
        // Swapped after setUp, so only loads from here on use the locally served swag page.
        TrendsLoader.sources = new Class[]{LocalSwagSource.class};
        show(0);
        assertEquals("Hottest", page.getCategory());
        page.refreshLayout.autoRefresh();
        idle();
        // On Hottest a pull reads the home listing, whose first row is the page's related item.
        assertEquals("Related video", row(0));

        show(2);
        assertEquals("Funny", page.getCategory());
        // Two pulls in a row each leave exactly two rows, so a second pull replaces the first
        // result instead of adding to it, and the second row keeps the tag Comedy.
        for (int pull = 0; pull < 2; pull++) {
            page.refreshLayout.autoRefresh();
            idle();
            assertEquals(2, page.adapter.getResults().size());
            assertEquals("Comedy", page.adapter.getResults().get(1).getTag());
        }
    }

    @Test
    public void aTagPagesOwnVideoDownloadsToDone() throws Exception {
        TrendsLoader.sources = new Class[]{LocalSwagSource.class};
        // On the Love page a pull searches the local swag site, and the served page's own video
        // comes first.
        page.refreshLayout.autoRefresh();
        idle();
        assertEquals("Own video", row(0));
        // A created TempService is kept for the download and destroyed in finally, so a failed
        // assertion does not leave it running.
        TempService service = Robolectric.buildService(TempService.class).create().get();
        try {
            page.onDownloadClick(page.adapter.getResults().get(0));
            // Up to five idle() rounds, about 7.5 s of wall time, until the row's status becomes
            // over.
            for (int i = 0; i < 5 && !"over".equals(page.adapter.getResults().get(0).getStatus()); i++) {
                idle();
            }
            assertEquals("over", page.adapter.getResults().get(0).getStatus());
        } finally {
            service.onDestroy();
        }
    }

    /** Counts the share choosers started since the last call. */
    private static int shares() {
        // Drains every started activity from the application's queue and counts only
        // ACTION_CHOOSER ones; because the queue is drained, the next call counts only activities
        // started after this one.
        int count = 0;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** A share that waits on its download leaves the timer dialog able to share at once next time. */
    @Test
    public void aVideoSharedAgainAfterItsDownloadIsSharedAtOnce() throws Exception {
        TrendsLoader.sources = new Class[]{LocalSwagSource.class};
        page.refreshLayout.autoRefresh();
        idle();
        Result own = page.adapter.getResults().get(0);
        assertEquals("Own video", own.getVideoName());
        // Clears whatever was started during setUp and the load so the counts below start at zero.
        shares();
        TempService service = Robolectric.buildService(TempService.class).create().get();
        try {
            // The first share waits for the download; one more idle() after the status is over
            // lets its chooser start.
            page.onShareClick(own);
            for (int i = 0; i < 5 && !"over".equals(own.getStatus()); i++) {
                idle();
            }
            idle();
            assertTrue(shares() > 0);

            // The second share, one idle() later, starts exactly one chooser because the video is
            // already downloaded.
            page.onShareClick(own);
            idle();
            assertEquals(1, shares());
        } finally {
            service.onDestroy();
        }
    }
}
