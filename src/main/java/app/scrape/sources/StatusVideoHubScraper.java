/*
 * Scrapes a status-video site's cards into Results and opens each card's detail page to read the
 * real video source URL. parseHomePage gathers three card groups through nested CSS selectors and
 * tags every item "Hottest". parseSearchPage takes the cards in the second row of the search
 * column and tags them with the caller's query. Both call parseCards, which makes one extra
 * blocking request per card, so a page of ten cards costs eleven requests.
 */
package app.scrape.sources;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import android.text.TextUtils;

import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class StatusVideoHubScraper extends VideoSourceBase<Result> {

    @Override
    public List<Result> parseHomePage(String url) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements hots = document.select("div.container").select("div.section.text-center").select("div.features").
                    select("div.slick-list.draggable").select("div.slick-track").select("div.col-md");
            Elements recommendedCards = document.select("div.container").select("div.section").select("div.row").
                    select("div.col-md-12").select("div.card.card-plain.card-blog");
            Elements otherCards = document.select("div.container").select("div.section").select("div.row").
                    select("div.col-md-3");
            result.addAll(parseCards(hots, url));
            result.addAll(parseCards(recommendedCards, url));
            result.addAll(parseCards(otherCards, url));
            // Tags are set here because parseCards sets none.
            for (Result r : result)
                r.setTag("Hottest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<Result> parseSearchPage(String url, String tag, int page) {
        List<Result> result = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            Elements elements = document.select("div.section").select("div.col-md-8.col-md-offset-2").
                    select("div.row").get(1).select("div.card.card-plain.card-blog");
            result.addAll(parseCards(elements, url));
            for (Result r : result)
                r.setTag(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getHomeUrl() {
        return "https://www.statusvideohub.com/";
    }

    @Override
    public String getSearchUrlFormat() {
        // The pattern has no "%2$d", so the base fetchSearch marks a query finished after its
        // first non-empty page and returns empty lists for later pages.
        return "https://www.statusvideohub.com/home/search?q=%1$s";
    }

    public final List<Result> parseCards(Elements cards, String url) {
        List<Result> result = new ArrayList<>();
        try {
            // The try wraps the whole loop, so a failure on one card drops it and every later card
            // while keeping the earlier ones.
            for (Element card : cards) {
                String detailUrl = card.select("div.col-md-3").select("a").attr("href");
                String thumb = card.select("div.card-image").select("img").attr("src");
                String videoName = card.select(".card-title").attr("title");
                // Falls back to the title link's text when the card title has no title attribute.
                if (TextUtils.isEmpty(videoName)) videoName =
                        card.select(".card-title").select("a").text();
                // A blocking request per card, which Android does not allow on the main thread, so
                // callers must run this in the background.
                String realUrl = Jsoup.connect(detailUrl).get().select("video#player").
                        select("source").attr("src");
                Result r = new Result();
                r.setThumb(thumb);
                r.setVideoName(videoName);
                r.setType(2);
                r.setStatus("wait");
                r.setSource("statusvideohub");
                r.setUrl(realUrl);
                result.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
