/*
 * Scrapes whatstube.com.br post listings with jsoup into Result records, following each post to
 * its own page to read the playable source URL. parsePage tags its results "Hottest" and
 * parseVideoPage applies the caller's tag; apart from that, both run the same steps. Each article
 * costs one extra blocking request, so a listing of N articles needs N+1 fetches. Any exception,
 * including one from a post page, stops the loop and returns what was already collected.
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

public class WhatsTubeSource extends VideoSourceBase<Result> {
    @Override
    public String getBaseUrl() {
        // The base listing is a single category page of videos.
        return "https://www.whatstube.com.br/categoria/videos/engracados/";
    }

    @Override
    public String getSearchUrlFormat() {
        // The page number (integer argument 2) comes before the search term (argument 1), as a
        // path segment.
        return "https://www.whatstube.com.br/page/%2$d/?s=%1$s";
    }

    @Override
    public List<Result> parsePage(String pageUrl) {
        List<Result> items = new ArrayList<>();
        try {
            Connection nodeConn = Jsoup.connect(pageUrl);
            Document doc = nodeConn.get();
            Elements videos = doc.select("article");
            for (Element v : videos) {
                Elements thumbHolder = v.select("div.thumb.post-list-thumb.wt-thumb-play");
                if(thumbHolder == null)
                    continue;
                Result item = new Result();
                String videoLink,thumbUrl,videoName;
                // first() gives null when an article has no link, and attr then throws; the catch
                // ends parsing with the partial list. The img lookup below behaves the same way.
                Element aElement = v.select("a[href]").first();
                videoLink = aElement.attr("href");
                thumbUrl = v.select("img").first().attr("src");
                // text() joins the text of every matching title, so an article with no
                // h3.post-title gets an empty name.
                videoName = v.select("h3.post-title").text();

                // the playable file is only listed on the post's own page
                videoLink = Jsoup.connect(videoLink).get().select("source").attr("src");

                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("whatstube");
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
    public List<Result> parseVideoPage(String pageUrl, String tag, int pageNumber) {
        List<Result> items = new ArrayList<>();
        try {
            Connection nodeConn = Jsoup.connect(pageUrl);
            Document doc = nodeConn.get();
            Elements videos = doc.select("article");
            for (Element v : videos) {
                Elements thumbHolder = v.select("div.thumb.post-list-thumb.wt-thumb-play");
                if(thumbHolder == null)
                    continue;
                Result item = new Result();
                String videoLink,thumbUrl,videoName;
                Element aElement = v.select("a[href]").first();
                videoLink = aElement.attr("href");
                thumbUrl = v.select("img").first().attr("src");
                videoName = v.select("h3.post-title").text();

                // Blocking fetch of the post page. Elements.attr takes the src of the first source
                // element that has one, or returns an empty string when none does.
                videoLink = Jsoup.connect(videoLink).get().select("source").attr("src");

                item.setThumb(thumbUrl);
                item.setVideoName(videoName);
                item.setType(2);
                item.setStatus("wait");
                item.setSource("whatstube");
                item.setUrl(videoLink);
                item.setTag(tag);
                items.add(item);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return items;
    }
}
