/*
 * Scrapes the front page of whatsapp-status-video.com with jsoup, turning each content block that
 * has a video poster into a Result tagged "Hottest". The thumbnail and video URLs come from
 * joining the page URL with the relative paths found in the markup.
 */
package app.scrape.sources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class WhatsappStatusVideoSource extends VideoSourceBase<Result> {
    @Override
    public String getBaseUrl() {
        return "https://whatsapp-status-video.com/";
    }

    @Override
    public String getSearchUrlFormat() {
        return null;
    }

    @Override
    public List<Result> parsePage(String pageUrl) {
        List<Result> items = new ArrayList<>();
        try {


        Connection nodeConn = Jsoup.connect(pageUrl);
        Document doc = nodeConn.get();
        // This is a fixed child-selector path, so a page whose layout differs matches nothing and
        // returns an empty list.
        Elements videos = doc.select("body > div.faviretes-section > div.container > div.faviretes-grids > div.col-md-9.faviretes-left > div");
        for (Element v : videos) {
            String videoName = v.select("div.col-md-7.f-text").select("h3").text();
            Elements videoImage = v.select("div.col-md-5.f-img");
            String thumbImg = v.select("div.col-md-5.f-img").select("video").attr("poster");
            String videoLink = videoImage.select("video").select("source").attr("src");
            // Blocks with no poster attribute are skipped, so every Result added has a thumbnail
            // path.
            if(!thumbImg.equals("")){
                // The relative path is appended directly to pageUrl, so pageUrl needs a trailing
                // slash, as the base URL has. For example, "img/a b.jpg" becomes
                // ".../img/a%20b.jpg". Spaces are encoded only in the thumbnail URL.
                String thumbUrl = pageUrl.concat(thumbImg).trim().replace(" ","%20");
                String videoUrl = pageUrl.concat(videoLink);
                Result item = new Result();
                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("whatsapp-status-video");
                item.setUrl(videoUrl);
                item.setTag("Hottest");
                items.add(item);
            }

        }
        }catch(IOException exp){
            // Only IOException is caught, and it yields null instead of a list, so callers must
            // check for null. Other exceptions propagate.
            exp.printStackTrace();
        return null;
    }
        return items;
    }

    @Override
    public List<Result> parseVideoPage(String pageUrl, String tag, int pageNumber) {
        return null;
    }

}
