/*
 * Records one result in the history database, passes six results through ResultFilter, and expects
 * only the one that is unseen, has a url and mentions no YouTube in its url or name.
 */
package app.share.sources.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.share.HistoryManager;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

/** The filter every scraper's results pass: no YouTube, nothing already in the history. */
@RunWith(RobolectricTestRunner.class)
public class ResultFilterTest {

    private static Result result(String name, String url) {
        Result r = new Result();
        r.setVideoName(name);
        r.setUrl(url);
        r.setSource("wsduniya");
        r.setTag("Hottest");
        return r;
    }

    @Test
    public void dropsYouTubeAndSeenResults() {
        // LitePal has to be initialised against the Robolectric application before HistoryManager
        // can store the seen entry.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Result seen = result("Seen", "https://cdn.example/seen.mp4");
        HistoryManager.saveHistory(HistoryManager.fromResult(seen));
        Result fresh = result("Fresh", "https://cdn.example/fresh.mp4");

        // Each of the first four should be dropped for a different reason: a youtube.com link, a
        // youtu.be short link, "YouTube" in the name with an unrelated url, and an empty url. seen
        // should go because of the history entry saved above.
        List<Result> kept = ResultFilter.getInstance().filter(Arrays.asList(
                result("A", "https://www.youtube.com/watch?v=1"),
                result("B", "https://youtu.be/2"),
                result("Best of YouTube", "https://cdn.example/b.mp4"),
                result("No url", ""),
                seen, fresh));

        assertEquals(Arrays.asList(fresh), kept);
    }
}
