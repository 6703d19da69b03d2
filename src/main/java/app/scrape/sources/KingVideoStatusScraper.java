/*
 * Scrapes a status-video category page, making one Result per "div.video-card" from its image,
 * title link and view link. Unlike most scrapers here, an IOException makes parseHomePage return
 * null, and the base fetchHome turns that null into an empty list. Both search methods return
 * null.
 */
package app.scrape.sources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class KingVideoStatusScraper extends VideoSourceBase<Result> {

    @Override
    public List<Result> parseHomePage(String homeUrl) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(homeUrl).get();
            Elements videos = document.select("div.video-card");
            for (Element video : videos) {
                Result r = new Result();
                String thumb = video.select("img").attr("src");
                String videoName = video.select("div.video-title").select("a[href]").text();
                String videoUrl = video.select("div.video-view").select("a[href]").attr("href");
                // Only IOException is caught, so a card without a view div throws past this
                // method.
                String[] view = video.select("div.video-view").first().text().split(":");
                // The size is the text before the first colon. A text made only of colons splits
                // into an empty array, which is why the length is checked.
                if (view.length > 0) r.setSize(view[0]);
                r.setThumb(thumb);
                r.setVideoName(videoName);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("kingvideostatus");
                // The href is appended to the site root, so a relative link such as
                // "watch.php?id=1" becomes absolute.
                r.setUrl("https://kingvideostatus.com/" + videoUrl);
                r.setTag("Hottest");
                result.add(r);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    public List<Result> parseSearchPage(String url, String query, int page) {
        return null;
    }

    @Override
    public String getHomeUrl() {
        return "https://kingvideostatus.com/bollywood.php";
    }

    @Override
    public String getSearchUrlFormat() {
        return null;
    }
}
