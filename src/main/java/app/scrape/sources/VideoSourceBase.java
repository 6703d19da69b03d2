package app.scrape.sources;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.share.sources.filter.Filter;
import app.share.sources.filter.ResultFilter;

/**
 * Base for one scraped site. Subclasses supply the URLs and parsers. The fetch methods add paging
 * state and the shared filter.
 */
public abstract class VideoSourceBase<T> {

    public Filter filter = ResultFilter.getInstance();

    public String homeUrl;

    public String searchUrl;

    /**
     * Maps a query to false once it has no further pages. fetchSearch then returns empty for it
     * until forgetQuery removes the entry.
     */
    public Map<String, Boolean> finishedQueries = new HashMap<>();

    /**
     * Get the home page of a video source site, such site's url or *category url*
     *
     * @return Url of the site we can get homepage data
     */
    public String getHomeUrl() { return getBaseUrl(); }

    /** The same as getHomeUrl, under the name some sources override. */
    public String getBaseUrl() { return null; }

    public void forgetQuery(String query) {
        if (finishedQueries != null)
            finishedQueries.remove(query);
    }

    /**
     * @return a url formatter, ensure
     * {@link String#format(String, Object...)} is valid
     */
    public abstract String getSearchUrlFormat();

    /**
     * @param homeUrl url used to parse home page items
     * @return parsed item list
     */
    public List<T> parseHomePage(String homeUrl) { return parsePage(homeUrl); }

    public List<T> parsePage(String pageUrl) { return null; }

    /**
     * @param url   target url
     * @param query user query text
     * @param page  now the page used to load into more
     * @return parsed item list
     */
    public List<T> parseSearchPage(String url, String query, int page) { return parseVideoPage(url, query, page); }

    public List<T> parseVideoPage(String pageUrl, String tag, int pageNumber) { return null; }

    public List<T> fetchHome() {
        homeUrl = getHomeUrl();
        List<T> items = parseHomePage(homeUrl);
        // Only non-empty lists are filtered. A null from the parser or the filter becomes an empty
        // list, so this never returns null.
        if (items != null && items.size() != 0) {
            if (filter != null) items = filter.filter(items);
            if (items == null) items = new ArrayList<>();
            return items;
        } else return new ArrayList<>();
    }

    public List<T> fetchSearch(String query, int page) {
        // Only an explicit false stops the query. A missing entry means the query is still open.
        if (finishedQueries.get(query) != null && !finishedQueries.get(query)) {
            return new ArrayList<>();
        }
        String searchUrlFormat = getSearchUrlFormat();
        if (TextUtils.isEmpty(searchUrlFormat))
            return new ArrayList<>();
        // Pages are 1-based, so 0 or a negative page becomes 1.
        if (page <= 0) page = 1;
        try {
            // Argument 1 is the query and argument 2 is the page. For example,
            // "…/find/%1$s/page/%2$d" with "dance" and 3 gives "…/find/dance/page/3". A bad format
            // returns empty instead of throwing.
            searchUrl = String.format(searchUrlFormat, query, page);
        } catch (Exception e) {
            return new ArrayList<>();
        }
        List<T> items = parseSearchPage(searchUrl, query, page);
        if (items == null || items.size() == 0) {
            finishedQueries.put(query, false);
            return new ArrayList<>();
        } else {
            // A format without "%2$d" ignores the page, so every page would repeat. The query is
            // closed after its first results.
            if (!searchUrlFormat.contains("%2$d")) // no more page
                finishedQueries.put(query, false);
            if (filter != null) items = filter.filter(items);
            if (items == null) items = new ArrayList<>();
            return items;
        }
    }
}
