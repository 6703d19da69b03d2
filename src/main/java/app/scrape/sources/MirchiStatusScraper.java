/*
 * Scrapes a status-video site's "fileName" links into Results, both from a fixed Hindi-status
 * listing page and from search result pages. Both parsers share one per-link mapping: the download
 * id is the last href segment without ".html", and the thumbnail is resolved to an absolute URL.
 * Home items are tagged "Hottest", while search items carry the caller's tag and are printed to
 * standard output. The base fetchSearch fills the search pattern with the query and page; an
 * IOException is printed and ends the scan with the items gathered so far.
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

public class MirchiStatusScraper extends VideoSourceBase<Result> {

    @Override
    public List<Result> parseHomePage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements videos = document.select("a.fileName");
            for (int i = 0; i < videos.size(); i++) {
                Result r = new Result();
                Element selectedVideo = videos.get(i);
                String[] hrefParts = selectedVideo.attr("href").split("/");
                // With an href of "/video/12345.html", the last part is "12345.html", and replace,
                // which is literal rather than a regex, leaves "12345".
                String videoUrl = "https://mirchistatus.com/files/download/id/" + hrefParts[hrefParts.length - 1]
                                  .replace(".html", "");
                // abs:src makes jsoup resolve the src against the page's base URI.
                String thumb = selectedVideo.select("img").attr("abs:src");
                // The size is the first span's text, and the name the last div's own text; an item
                // without a span or a div gets an empty size or name.
                String size = selectedVideo.select("span").eq(0).text();
                // last() returns the final matching div in document order, or null when the link
                // contains none.
                Element nameDiv = selectedVideo.select("div").select("div").last();
                String videoName = nameDiv == null ? "" : nameDiv.ownText();
                r.setUrl(videoUrl);
                // split takes a regex in which "." matches any character, and part 0 keeps the
                // text before the extension, so "song.mp4" becomes "song".
                r.setVideoName(videoName.split(".mp4")[0]);
                r.setThumb(thumb);
                r.setSize(size);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("mirchistatus");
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
            Document document = Jsoup.connect(url).get();
            Elements videos = document.select("a.fileName");
            for (int i = 0; i < videos.size(); i++) {
                Result r = new Result();
                Element selectedVideo = videos.get(i);
                String[] hrefParts = selectedVideo.attr("href").split("/");
                String videoUrl = "https://mirchistatus.com/files/download/id/" + hrefParts[hrefParts.length - 1]
                                  .replace(".html", "");
                String thumb = selectedVideo.select("img").attr("abs:src");
                String size = selectedVideo.select("span").eq(0).text();
                Element nameDiv = selectedVideo.select("div").select("div").last();
                String videoName = nameDiv == null ? "" : nameDiv.ownText();
                r.setUrl(videoUrl);
                r.setVideoName(videoName.split(".mp4")[0]);
                r.setThumb(thumb);
                r.setSize(size);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("mirchistatus");
                // Search items carry the caller's tag instead of the fixed "Hottest".
                r.setTag(tag);
                // Each parsed search item's toString is written to standard output.
                logResult(r.toString());
                result.add(r);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void logResult(String result) {
        System.out.println(result);
    }

    @Override
    public String getHomeUrl() {
        return "https://mirchistatus.com/videostatus/Hindi+Status/new2old/1.html";
    }

    @Override
    public String getSearchUrlFormat() {
        return "https://mirchistatus.com/files/search/find/%1$s/page/%2$d";
    }
}
