/*
 * Scrapes a funny-videos category into Results from four listing pages: the home page, then pages
 * 2 to 4 through parseSubPage. The download URL is not read from the page but derived from the
 * thumbnail's file name, with the extension swapped for mp4 under a video folder. Both search
 * methods return null. A failure on the home page skips the extra pages, since they are fetched
 * inside the same try. Each extra page catches its own errors and adds whatever it gathered before
 * failing.
 */
package app.scrape.sources;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class MeuZapZapScraper extends VideoSourceBase<Result> {

    @Override
    public List<Result> parseHomePage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements videos = document.select("figure.mu-blog-single-img");
            for (Element video : videos) {
                Result r = new Result();
                // An item without a link makes first() return null, and the resulting exception
                // ends the home scan, extra pages included.
                Element element = video.select("a[href]").first();
                // abs:src resolves the image path against the page URL, so the thumbnail is always
                // absolute.
                String thumb = element.select("img").attr("abs:src");
                String videoName = element.select("img").attr("alt");
                String[] pathParts = thumb.split("/");
                String last = pathParts[pathParts.length - 1];
                String url1 = "http://www.meuzapzap.com/videos/video/" + last;
                // Cutting the last three characters assumes a three-letter extension: a file name
                // of "clip01.jpg" gives ".../video/clip01.jpg", then ".../video/clip01." plus
                // "mp4".
                String url2 = url1.substring(0, url1.length() - 3) + "mp4";
                r.setThumb(thumb);
                r.setVideoName(videoName);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("meuzapzap");
                r.setUrl(url2);
                r.setTag("Hottest");
                result.add(r);
            }

            /* get more pages */
            result.addAll(parseSubPage("http://www.meuzapzap.com/videos/engracadas/2/pdata/"));
            // The extra pages are appended in page order after the home items; no duplicates are
            // removed here.
            result.addAll(parseSubPage("http://www.meuzapzap.com/videos/engracadas/3/pdata/"));
            result.addAll(parseSubPage("http://www.meuzapzap.com/videos/engracadas/4/pdata/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the same per-item mapping as the home loop to one listing page, and returns the
     * items gathered before any failure.
     */
    public final List<Result> parseSubPage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements videos = document.select("figure.mu-blog-single-img");
            for (Element video : videos) {
                Result r = new Result();
                Element element = video.select("a[href]").first();
                String thumb = element.select("img").attr("abs:src");
                String videoName = element.select("img").attr("alt");
                String[] pathParts = thumb.split("/");
                String last = pathParts[pathParts.length - 1];
                String url1 = "http://www.meuzapzap.com/videos/video/" + last;
                String url2 = url1.substring(0, url1.length() - 3) + "mp4";
                r.setThumb(thumb);
                r.setVideoName(videoName);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("meuzapzap");
                r.setUrl(url2);
                r.setTag("Hottest");
                result.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getHomeUrl() {
        return "http://www.meuzapzap.com/videos/engracadas/";
    }

    @Override
    public String getSearchUrlFormat() {
        return null;
    }

    @Override
    public List<Result> parseSearchPage(String url, String query, int page) {
        return null;
    }
}
