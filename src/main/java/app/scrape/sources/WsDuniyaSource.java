/*
 * Scrapes wsduniya.com with jsoup into Result records and derives each video file URL from the
 * thumbnail's file name. parsePage reads listing cards with h2 titles and tags them "Hottest".
 * parseVideoPage reads searchBox cards with h6 titles, applies the caller's tag and stops at
 * resultLimit entries. In both methods an exception stops parsing and returns the items built so
 * far.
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

public class WsDuniyaSource extends VideoSourceBase<Result> {
    /**
     * This field is public and mutable, so callers can change the cap that parseVideoPage applies.
     * A value of zero or less still lets one item through, because the check comes after the add.
     */
    public int resultLimit=30;
    @Override
    public String getBaseUrl() {
        return "https://www.wsduniya.com/";
    }

    @Override
    public String getSearchUrlFormat() {
        // Only the search term (argument 1) is placed; the format has no page placeholder.
        return "https://www.wsduniya.com/search/%1$s";
    }

    @Override
    public List<Result> parsePage(String pageUrl) {
        List<Result> items = new ArrayList<>();
        try {

            Connection nodeConn = Jsoup.connect(pageUrl);
            Document doc = nodeConn.get();
            Elements videos = doc.select("div.row.list-group").select("div.item");
            for (Element v : videos) {
                Result item = new Result();
                String thumbUrl;
                String videoName;
                thumbUrl = v.select("div.post-thumb").select("img").attr("src");
                videoName = v.select("h2").select("a").text();
                String[] videoSplit = thumbUrl.split("/");
                // The id is the file name up to its first dot, then cut at its last hyphen. For
                // example, "my-song-thumb.jpg" gives "my-song", which produces
                // ".../uploads/video/my-song-ws-duniya.mp4".
                String videoId = videoSplit[videoSplit.length-1].split("\\.")[0];
                // With no hyphen, lastIndexOf returns -1 and substring throws; the catch then ends
                // the loop and returns the partial list.
                videoId = videoId.substring(0,videoId.lastIndexOf("-"));
                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("wsduniya");
                item.setUrl("https://www.wsduniya.com/uploads/video/"+videoId+"-ws-duniya.mp4");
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
            // Search pages wrap their cards in div.searchBox rather than div.item, which parsePage
            // looks for.
            Elements videos = doc.select("div.row.list-group").select("div.searchBox");
            for (Element v : videos) {
                Result item = new Result();
                String thumbUrl;
                String videoName;
                thumbUrl = v.select("div.post-thumb").select("img").attr("src");
                videoName = v.select("h6").select("a").text();
                String[] videoSplit = thumbUrl.split("/");
                String videoId = videoSplit[videoSplit.length-1].split("\\.")[0];
                videoId = videoId.substring(0,videoId.lastIndexOf("-"));

                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("wsduniya");
                item.setUrl("https://www.wsduniya.com/uploads/video/"+videoId+"-ws-duniya.mp4");
                item.setTag(tag);
                items.add(item);
                // search results are capped at resultLimit entries
                if (items.size() >= resultLimit) {
                    break;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return items;
    }

}
