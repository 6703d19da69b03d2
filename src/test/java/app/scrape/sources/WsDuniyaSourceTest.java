/*
 * Runs WsDuniyaSource against fixed HTML from a loopback HTTP server, with getBaseUrl and
 * getSearchUrlFormat pointed at it through an anonymous subclass. The home page gives two items
 * and the search page one, and each video URL is made from the thumbnail's file name. The search
 * format has no page placeholder, so a query stops after its first page until forgetQuery clears
 * it.
 */
package app.scrape.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

/** WsDuniya (a source written against getBaseUrl/parsePage/parseVideoPage) read from a local page. */
@RunWith(RobolectricTestRunner.class)
public class WsDuniyaSourceTest {

    private static final String HOME = "<html><body><div class='row list-group'>"
            + "<div class='item'><div class='post-thumb'><img src='https://www.wsduniya.com/uploads/thumb/love-song-status-thumb.jpg'></div>"
            + "<h2><a href='/v/1'>Love Song Status</a></h2></div>"
            + "<div class='item'><div class='post-thumb'><img src='https://www.wsduniya.com/uploads/thumb/sad-mood-7-thumb.png'></div>"
            + "<h2><a href='/v/2'>Sad Mood</a></h2></div>"
            + "</div></body></html>";
    private static final String SEARCH = "<html><body><div class='row list-group'>"
            + "<div class='searchBox'><div class='post-thumb'><img src='/t/funny-cat-thumb.jpg'></div><h6><a>Funny Cat</a></h6></div>"
            + "</div></body></html>";

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // LitePal is initialized on the test application before any source is made.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths under /search/ get the search page; every other path gets the home listing.
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/search/") ? SEARCH : HOME)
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

    private WsDuniyaSource source() {
        return new WsDuniyaSource() {
            @Override
            public String getBaseUrl() {
                return base;
            }

            @Override
            public String getSearchUrlFormat() {
                // Only %1$s for the query and no page number, which is why page 2 of a search
                // comes back empty.
                return base + "search/%1$s";
            }
        };
    }

    @Test
    public void homePageGivesVideoLinksFromThumbNames() {
        // Home rows take their name from the h2 link text.
        List<Result> results = source().fetchHome();
        assertEquals(2, results.size());
        Result first = results.get(0);
        assertEquals("Love Song Status", first.getVideoName());
        assertEquals("https://www.wsduniya.com/uploads/thumb/love-song-status-thumb.jpg", first.getThumb());
        // The video URL swaps the uploads/thumb/ folder for uploads/video/, and the -thumb suffix
        // and image extension for -ws-duniya.mp4: love-song-status-thumb.jpg becomes
        // love-song-status-ws-duniya.mp4.
        assertEquals("https://www.wsduniya.com/uploads/video/love-song-status-ws-duniya.mp4", first.getUrl());
        assertEquals("wsduniya", first.getSource());
        assertEquals("Hottest", first.getTag());
        // The same holds for a .png thumbnail, and digits in the name are kept.
        assertEquals("https://www.wsduniya.com/uploads/video/sad-mood-7-ws-duniya.mp4", results.get(1).getUrl());
    }

    @Test
    public void searchWithoutPageInFormatClosesAfterFirstPage() {
        WsDuniyaSource source = source();
        List<Result> results = source.fetchSearch("Funny", 1);
        assertEquals(1, results.size());
        // The thumbnail src here is relative, /t/funny-cat-thumb.jpg, yet the video URL is still
        // built on the site's fixed host.
        assertEquals("https://www.wsduniya.com/uploads/video/funny-cat-ws-duniya.mp4", results.get(0).getUrl());
        // Search rows are tagged with the query, while home rows get Hottest.
        assertEquals("Funny", results.get(0).getTag());
        // Page 2 of the same query is empty because the format has no page to change.
        assertTrue(source.fetchSearch("Funny", 2).isEmpty());
        source.forgetQuery("Funny");
        // After forgetQuery the query counts as new again, so page 2 fetches and returns the one
        // row.
        assertEquals(1, source.fetchSearch("Funny", 2).size());
    }
}
