/*
 * Scrapes swagvideostatus.com HTML with jsoup and turns it into Result records for the
 * VideoSourceBase contract. parsePage reads the item cards in a listing page's grid and tags each
 * result "Hottest". parseVideoPage reads a single video page, returns the page's own video first
 * and then its related cards under the caller's tag. Both methods fetch synchronously, so they
 * block the calling thread. Any exception ends parsing and returns what was collected so far,
 * which may be an empty list.
 */
package app.scrape.sources;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class SwagVideoStatusSource extends VideoSourceBase<Result> {
    @Override
    public String getBaseUrl() {
        return "https://swagvideostatus.com/";
    }

    @Override
    public String getSearchUrlFormat() {
        // %1$s takes the first format argument as the search term; the format has no page
        // placeholder, so String.format ignores any extra page argument.
        return "https://swagvideostatus.com/search?search=%1$s";
    }

    @Override
    public List<Result> parsePage(String pageUrl) {
        List<Result> items = new ArrayList<>();
        try {
            Connection nodeConn = Jsoup.connect(pageUrl);
            Document doc = nodeConn.get();
            // Cards are div.item elements inside div.row.list-group; a page without that grid
            // yields an empty list rather than an error.
            Elements videos = doc.select("div.row.list-group").select("div.item");
            for (Element v : videos) {
                // Elements.attr returns an empty string when nothing matches, so a card with no
                // download button, thumbnail or title still produces a Result, with those fields
                // empty.
                String videoLink = v.select("a.button.downloadss").attr("href");
                String thumbUrl = v.select("div.post-thumb").select("img").attr("src");
                String videoName = v.select("h6").select("a").attr("title");
                Result item = new Result();
                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("swagvideostatus");
                item.setUrl(videoLink);
                item.setTag("Hottest");

                items.add(item);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return items;
    }

    @Override
    public List<Result> parseVideoPage(String pageUrl,String tag,int pageNumber) {
        List<Result> items = new ArrayList<>();
        try {
            Connection nodeConn = Jsoup.connect(pageUrl);

            Document doc = nodeConn.get();
            // The first result is the page's own video; it has no thumbnail and takes the caller's tag.
            Elements video = doc.select("section.mainContentv3").select("div.large-12.columns.inner-flex-video").select("video");
            // If the page has no video source element, this first Result is still added, with an
            // empty URL.
            String videoSrc = video.select("source").attr("src");
            String videoName = doc.select("section.content.content-with-sidebar.SinglePostStats").select("div.post-title").select("h4").text();

            Result item = new Result();
            item.setVideoName(videoName);
            item.setType(2);
            item.setStatus("wait");
            item.setSource("swagvideostatus");
            item.setUrl(videoSrc);
            item.setTag(tag);
            items.add(item);

            // Only the related section's grid is read, so cards elsewhere on the page are not
            // mixed into the results after the page's own video.
            Elements videos = doc.select("section.content.content-with-sidebar.related").select("div.row.list-group").select("div.item");

            for (Element v : videos) {
                String videoLink = v.select("a.button.downloadss").attr("href");
                String thumbUrl = v.select("div.post-thumb").select("img").attr("src");
                String relatedVideoName = v.select("h6").select("a").attr("title");
                Result relatedResult = new Result();
                relatedResult.setThumb(thumbUrl);
                relatedResult.setVideoName(relatedVideoName);
                relatedResult.setType(2);
                relatedResult.setStatus("wait");
                relatedResult.setSource("swagvideostatus");
                relatedResult.setUrl(videoLink);
                relatedResult.setTag(tag);
                items.add(relatedResult);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return items;
    }

}
