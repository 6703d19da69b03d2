/*
 * Scrapes video listings from a status-video site with Jsoup and turns each listing into a Result
 * with a download URL, thumbnail, name and size. parseHomePage climbs from each featured thumbnail
 * image to its enclosing link, while parseSearchPage reads file-name links directly. getHomeUrl
 * and getSearchUrlFormat feed the base class's fetchHome and fetchSearch, which fill the search
 * pattern with the query and page number. A network failure is printed, and the method returns the
 * items gathered before it.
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

public class BestStatusVideoScraper extends VideoSourceBase<Result> {

    @Override
    public List<Result> parseHomePage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            // Assigning Elements to ArrayList<Element> compiles because jsoup's Elements extends
            // ArrayList<Element>.
            ArrayList<Element> videos =
                    document.select("div.featured > div.fl img.flThumb");
            for (int i = 0; i < videos.size(); i++) {
                Result r = new Result();
                // Three parent() steps climb from the img to the element whose href carries the
                // file id, so this depends on the exact nesting of the featured block.
                Element selectedVideo = videos.get(i).parent().parent().parent();
                // The id is the third slash-separated part of the href: "/v/123/name" splits into
                // "", "v", "123" and "name", giving "123".
                String videoUrl = url + "/files/download/id/" + selectedVideo.attr("href").
                        split("/")[2];
                String thumb = url + selectedVideo.select("img").attr("src");
                String size = selectedVideo.select("span").eq(0).text();
                String name = selectedVideo.select("img").attr("title");
                r.setUrl(videoUrl);
                r.setVideoName(name);
                r.setThumb(thumb);
                r.setSize(size);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("beststatusvideo");
                r.setTag("Hottest");
                result.add(r);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<Result> parseSearchPage(String url, String tag, int page) {
        List<Result> result = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(url).get();
            Elements elements = doc.select("a.fileName");
            for (Element element : elements) {
                Result r = new Result();
                // The same id extraction as the home page, but the host prefix is fixed rather
                // than taken from the url argument.
                String videoUrl = "https://beststatusvideo.com/" + "/files/download/id/" +
                        (element.attr("href").split("/")[2]);
                String thumb = element.select("img").attr("abs:src");
                final Element lastDiv = element.select("div").select("div").last();
                String videoName = lastDiv == null ? "" : lastDiv.ownText();
                // The size is the third span inside the last div; an item without it gets an empty
                // size.
                final String size = lastDiv == null ? "" : lastDiv.select("span").eq(2).text();
                r.setSize(size);
                r.setThumb(thumb);
                // split(".mp4") takes a regex in which "." matches any character, and keeping part
                // 0 drops the extension and anything after it, so "clip.mp4" becomes "clip".
                r.setVideoName(videoName.split(".mp4")[0]);
                r.setUrl(videoUrl);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("beststatusvideo");
                r.setTag(tag);
                result.add(r);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getHomeUrl() {
        return "https://beststatusvideo.com/";
    }

    @Override
    public String getSearchUrlFormat() {
        return "https://beststatusvideo.com/files/search/find/%1$s/page/%2$d";
    }
}
