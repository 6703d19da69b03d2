/*
 * Scrapes videosongstatus.com pages with jsoup into Result records and builds each playable URL
 * from the thumbnail's file name instead of reading a link. parsePage reads the most-liked sidebar
 * widget and tags its results "Hottest". parseVideoPage reads the post grid in the main column and
 * applies the caller's tag. Any exception, including one from a post with no link, stops the loop
 * and returns the results gathered before it.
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

public class VideoSongStatusSource extends VideoSourceBase<Result>{
    @Override
    public String getBaseUrl() {
        return "https://videosongstatus.com/video/";
    }

    @Override
    public String getSearchUrlFormat() {
        // Argument 1 fills in the search term as a string and argument 2 fills in the page number
        // as an integer.
        return "https://videosongstatus.com/search/?s=%1$s&page=%2$d";
    }

    @Override
    public List<Result> parsePage(String pageUrl) {
        List<Result> items = new ArrayList<>();
        try {
            Connection nodeConn = Jsoup.connect(pageUrl);
            Document doc = nodeConn.get();
            Elements videos = doc.select("div.col-sm-4").select("div.widget.widget_most_liked").select("article.post.type-post");
            for (Element v : videos) {
                Result item = new Result();
                String videoName;
                String thumbUrl;
                // first() returns null when the post has no anchor with an href, and the next line
                // then throws; the catch below ends parsing and returns the partial list.
                Element aElement = v.select("a[href]").first();
                thumbUrl = aElement.select("img").attr("src");
                videoName = aElement.select("img").attr("alt");
                String[] videoSplit = thumbUrl.split("/");
                // The id is the last path segment up to its first dot: ".../thumbs/abc.jpg" gives
                // "abc", so the URL below becomes ".../30sec-video-status/abc.mp4". A segment with
                // no dot is kept whole.
                String videoId = videoSplit[videoSplit.length-1].split("\\.")[0];
                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("videosongstatus");
                item.setUrl("https://cdn.videosongstatus.com/30sec-video-status/"+videoId+".mp4");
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
            // Selects the posts in the main content column, not the sidebar widget that parsePage
            // reads.
            Elements videos = doc.select("div.col-sm-8").select("div.col-md-4.col-sm-6").select("article.post.type-post");
            for (Element v : videos) {
                Result item = new Result();
                String videoName;
                String thumbUrl;
                Element aElement = v.select("a[href]").first();
                thumbUrl = aElement.select("img").attr("src");
                videoName = aElement.select("img").attr("alt");
                String[] videoSplit = thumbUrl.split("/");
                String videoId = videoSplit[videoSplit.length-1].split("\\.")[0];
                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("videosongstatus");
                item.setUrl("https://cdn.videosongstatus.com/30sec-video-status/"+videoId+".mp4");
                item.setTag(tag);
                items.add(item);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return items;
    }
}
