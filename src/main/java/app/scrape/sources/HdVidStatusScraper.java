/*
 * Scrapes a status-video site's home page into Results, reading each "div.megabox" inside the
 * entry content for its name, thumbnail, size and download link. Both search methods return null,
 * so searching this source yields an empty list through the base class. Any exception, such as a
 * box missing an expected part, is printed, and the items gathered before it are returned.
 */
package app.scrape.sources;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class HdVidStatusScraper extends VideoSourceBase<Result> {

    /**
     * Checked only after an add, with ">" in the comparison, so the loop stops once the list
     * reaches 21 items.
     */
    public final int maxItems = 20;

    @Override
    public List<Result> parseHomePage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements content = document.body().select("div.entry-content");
            Elements videos = content.select("div.megabox");
            for (Element video : videos) {
                Result r = new Result();
                String videoName = video.select("p").first().ownText();
                final String thumb =
                        video.select("div.flowplayer.no-brand.is-splash.is-paused.skin-custom.fp-slim" + ".fp-playful").attr("style")
                        .split("background-image: url\\(")[1].split("\\)")[0];
                // The size is the text after the first colon, so "Size: 2 MB" gives " 2 MB",
                // leading space included.
                String size = video.select("div.videodetails").first().text().split(":")[1];
                String videoUrl = video.select("p.megapos").select("a.mybutton").attr("href");
                r.setThumb(thumb);
                r.setSize(size);
                r.setVideoName(videoName);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("hdvidstatus");
                r.setUrl(videoUrl);
                r.setTag("Hottest");
                result.add(r);
                if (result.size() > maxItems) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<Result> parseSearchPage(String url, String tag, int page) {
        return null;
    }

    @Override
    public String getHomeUrl() {
        return "https://hdvidstatus.com/";
    }

    @Override
    public String getSearchUrlFormat() {
        return null;
    }
}
