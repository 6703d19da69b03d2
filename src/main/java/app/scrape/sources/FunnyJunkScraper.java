/*
 * Scrapes a funny-video listing page into Results whose download URL is built from the cleaned
 * title and the thumbnail's file id rather than read from the page. parseHomePage takes the list
 * items of the second, third and fourth "div.main" blocks in order and hands each block to
 * parseElements. Both search methods return null, so the base fetchSearch returns an empty list. A
 * page with fewer blocks throws, and that exception is printed, so items from blocks already
 * parsed are kept.
 */
package app.scrape.sources;

import java.util.ArrayList;
import java.util.List;

import app.share.FileUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class FunnyJunkScraper extends VideoSourceBase<Result> {

    /**
     * An empty string makes substring(0, 1) throw.
     */
    public final String capitalizeFirst(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    @Override
    public List<Result> parseHomePage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements videos = document.body().select("div.main");
            Elements block1Items = videos.get(1).select("li");
            Elements block2Items = videos.get(2).select("li");
            Elements block3Items = videos.get(3).select("li");
            result.addAll(parseElements(block1Items, url));
            result.addAll(parseElements(block2Items, url));
            result.addAll(parseElements(block3Items, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<Result> parseSearchPage(String url, String query, int page) {
        return null;
    }

    @Override
    public String getHomeUrl() {
        return "https://funnyjunk.com/show/video/";
    }

    @Override
    public String getSearchUrlFormat() {
        return null;
    }

    public List<Result> parseElements(Elements body, String url) {
        List<Result> result = new ArrayList<>();
        // The try wraps the whole loop, so one item missing a link or image ends this block,
        // keeping the items made before it.
        try {
            for (Element elem : body) {
                String videoName = elem.select("a[href]").first().attr("title");
                // Prefers the data-original attribute and falls back to src when that is empty.
                String thumb = elem.select("img").first().attr("data-original");
                if (FileUtils.isEmpty(thumb)) {
                    thumb = elem.select("img").first().attr("src");
                }
                String[] thumbSplit = thumb.split("\\/");
                // The id is the thumbnail's file name up to its first dot: ".../abc/12345.jpg"
                // gives "12345.jpg" and then "12345".
                String id = thumbSplit[thumbSplit.length - 1].split("\\.")[0];
                // Keeps only spaces, ASCII letters, digits and CJK ideographs; "my cat's jump!"
                // becomes "my cats jump", then "My cats jump", then "My+cats+jump".
                String realVideoName = videoName.replaceAll("[^ a-zA-Z0-9\\u4E00-\\u9FA5]", "");
                String firstUpperCase = capitalizeFirst(realVideoName);
                String realName = firstUpperCase.replaceAll(" ", "+");
                Result r = new Result();
                r.setThumb(thumb);
                // The stored name is the raw title, while the cleaned form is used only inside the
                // URL.
                r.setVideoName(videoName);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("funnyjunk");
                r.setUrl("https://1eu.funnyjunk.com/movies/" + realName + "_" + id + ".mp4");
                r.setTag("Hottest");
                result.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
