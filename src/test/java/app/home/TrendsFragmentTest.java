package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.scrape.sources.VideoSourceBase;
import app.share.TrendsLoader;
import jonathanfinerty.once.Once;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

/** The Trends tab's tag page as MainActivity shows it: first page, load-more, pull-to-refresh, reload. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrendsFragmentTest {

    /** A scraped site with two pages of three videos per tag; it records each page asked for. */
    public static class TwoPageSource extends VideoSourceBase<Result> {
        static final List<Integer> asked = new CopyOnWriteArrayList<>();
        static boolean down;

        @Override
        public String getSearchUrlFormat() {
            return "http://127.0.0.1:1/%1$s/%2$d";
        }

        @Override
        public List<Result> parseSearchPage(String url, String tag, int page) {
            asked.add(page);
            List<Result> items = new ArrayList<>();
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

    private Class[] sources;
    private Class fallback;
    private ActivityController<MainActivity> controller;
    private TrendsFragment page;

    @Before
    public void setUp() {
        sources = TrendsLoader.sources;
        fallback = TrendsLoader.fallbackSource;
        TrendsLoader.sources = new Class[]{TwoPageSource.class};
        TrendsLoader.fallbackSource = TwoPageSource.class;
        TwoPageSource.asked.clear();
        TwoPageSource.down = false;
        Once.markDone("STATEMENT");
        Once.markDone("agree_agreement");
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.selectTab(1);
        idle();
        PlaybackManager trends = (PlaybackManager) main.fragments.get(1);
        ((ViewPager) trends.getView().findViewById(R.id.vp_videos)).setCurrentItem(1);
        page = trends.pages.get(1);
        idle();
    }

    @After
    public void tearDown() {
        // Its pages leave the shared EventBus, so no later test's pages are fed to them.
        controller.pause().stop().destroy();
        TrendsLoader.sources = sources;
        TrendsLoader.fallbackSource = fallback;
    }

    /** Lets the loader's thread and the refresh layout's animations run to the end. */
    private static void idle() {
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
        assertEquals(3, page.adapter.getResults().size());
        assertEquals(View.GONE, page.emptyView.getVisibility());

        page.refreshLayout.autoLoadMore();
        idle();
        assertEquals(6, page.adapter.getResults().size());
        assertEquals("Love page 2 video 0", row(3));

        page.refreshLayout.autoRefresh();
        idle();
        assertEquals(3, page.adapter.getResults().size());
        assertEquals("Love page 1 video 0", row(0));
        assertEquals(List.of(1, 2, 1), TwoPageSource.asked);
    }

    @Test
    public void anEmptyLoadShowsReloadWhichLoadsAgain() {
        TwoPageSource.down = true;
        page.refreshLayout.autoRefresh();
        idle();
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        View reload = page.emptyView.findViewById(R.id.progressLoadingAction);
        assertEquals(View.VISIBLE, reload.getVisibility());

        TwoPageSource.down = false;
        reload.performClick();
        idle();
        assertEquals(View.GONE, page.emptyView.getVisibility());
        assertEquals(3, page.adapter.getResults().size());
    }
}
