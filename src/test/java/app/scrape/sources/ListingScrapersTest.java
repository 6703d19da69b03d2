/*
 * Feeds the listing scrapers fixed HTML from an HTTP server on a free loopback port and checks
 * that an odd item in a listing neither stops it nor shifts the other rows. Paths starting with
 * /grid/ get the grid page and all others the file listing, so one server covers every scraper.
 * The FunnyJunk case needs no server and parses an inline list.
 */
package app.scrape.sources;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

/** Listing pages with an odd item among the videos (no size, no name, a divider), read from a local server. */
@RunWith(RobolectricTestRunner.class)
public class ListingScrapersTest {

    /** mirchistatus / beststatusvideo listing: a video, a bare link with no div or span, a video without its size. */
    private static final String FILES = "<html><body><div class='featured'>"
            + "<div class='fl'><a class='fileName' href='/file/11/dil.html'><div><div><img class='flThumb' src='/t/11.jpg' title='Dil'></div>"
            + "<div>Dil Song.mp4<span>2 MB</span><span>1</span><span>3 MB</span></div></div></a></div>"
            + "<a class='fileName' href='/file/12/promo.html'><img src='/t/12.jpg'></a>"
            + "<div class='fl'><a class='fileName' href='/file/13/sad.html'><div><div><img class='flThumb' src='/t/13.jpg' title='Sad'></div>"
            + "<div>Sad Song.mp4</div></div></a></div>"
            + "</div></body></html>";
    /** whatsapp-status-video grid: a video, a divider, a video. */
    private static final String GRID = "<html><body><div class='faviretes-section'><div class='container'><div class='faviretes-grids'>"
            + "<div class='col-md-9 faviretes-left'>"
            + "<div><div class='col-md-5 f-img'><video poster='p/one.jpg'><source src='v/one.mp4'></video></div><div class='col-md-7 f-text'><h3>One</h3></div></div>"
            + "<div class='clearfix'></div>"
            + "<div><div class='col-md-5 f-img'><video poster='p/two.jpg'><source src='v/two.mp4'></video></div><div class='col-md-7 f-text'><h3>Two</h3></div></div>"
            + "</div></div></div></div></body></html>";

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Routes by path prefix; the explicit UTF-8 content type lets the page be decoded with
            // the charset it was encoded in.
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/grid/") ? GRID : FILES)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void itemsWithoutSizeOrNameDoNotStopTheListing() {
        MirchiStatusScraper mirchi = new MirchiStatusScraper();
        // Home and search parse the same listing the same way here, so both give the same three
        // rows.
        for (List<Result> results : List.of(mirchi.parseHomePage(base + "home"), mirchi.parseSearchPage(base + "find", "Sad", 1))) {
            assertEquals(3, results.size());
            assertEquals("Dil Song", results.get(0).getVideoName());
            // With three spans in the item, the size comes from the first one.
            assertEquals("2 MB", results.get(0).getSize());
            // The bare link has no name div, so its name is empty, yet it still becomes a row, and
            // its download URL is made on the site's fixed host from the href's last segment,
            // promo.
            assertEquals("", results.get(1).getVideoName());
            assertEquals("https://mirchistatus.com/files/download/id/promo", results.get(1).getUrl());
            assertEquals("Sad Song", results.get(2).getVideoName());
        }

        BestStatusVideoScraper best = new BestStatusVideoScraper();
        List<Result> home = best.parseHomePage(base + "best");
        // This scraper's home listing keeps only the two items with the full layout and names the
        // second from its thumbnail title, Sad.
        assertEquals(2, home.size());
        assertEquals("Sad", home.get(1).getVideoName());
        // Here the download URL is resolved against the page URL, base + best, with id 13 taken
        // from /file/13/sad.html.
        assertEquals(base + "best/files/download/id/13", home.get(1).getUrl());
        List<Result> found = best.parseSearchPage(base + "find", "Sad", 1);
        // Search keeps all three rows, and its size comes from the last span, 3 MB, not the first.
        assertEquals(3, found.size());
        assertEquals("3 MB", found.get(0).getSize());
        assertEquals("Sad Song", found.get(2).getVideoName());
    }

    @Test
    public void gridDividerIsSkipped() {
        // The clearfix divider between the two videos makes no row.
        List<Result> results = new WhatsappStatusVideoSource().parsePage(base + "grid/");
        assertEquals(2, results.size());
        // The relative src and poster are resolved against the page URL, base + grid/.
        assertEquals(base + "grid/v/two.mp4", results.get(1).getUrl());
        assertEquals(base + "grid/p/two.jpg", results.get(1).getThumb());
    }

    @Test
    public void funnyJunkVideoLinkKeepsCjkAndDropsPunctuation() {
        // Parses one li element directly; the second argument is the listing URL the element came
        // from.
        List<Result> results = new FunnyJunkScraper().parseElements(Jsoup.parse(
                "<ul><li><a href='/v/1' title='Cat: why? \u732b'><img data-original='https://t.example/abc123.jpg'></a></li></ul>")
                .select("li"), "https://funnyjunk.com/show/video/");
        // The title loses its colon and question mark, its spaces become +, the CJK character
        // stays, and the thumbnail's file name abc123 follows an underscore under the fixed movies
        // host.
        assertEquals("https://1eu.funnyjunk.com/movies/Cat+why+\u732b_abc123.mp4", results.get(0).getUrl());
    }
}
