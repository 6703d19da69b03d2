/*
 * Loads trending and tag-search video lists from source classes chosen by device language and
 * remote switches, and delivers them as StatusEvents on the default EventBus. sources,
 * fallbackSource, language and userAgent are static, so all instances share one source set; the
 * constructor picks the agent once and runs initSources. loadHottest and loadTag query each source
 * in turn through InstanceCache on the calling thread. They post one event per source with
 * non-empty deduplicated results, then a closing empty event with loadingFinsh true. The
 * per-instance isLoading, hasMore and page gate or advance loads, and refresh, refreshTag,
 * retryHottest and loadMore reset or step them first.
 */
package app.share;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.model.tool.AppConfig;
import app.status.VideoTagConfig;
import app.share.sources.cache.InstanceCache;
import app.scrape.sources.BestStatusVideoScraper;
import app.scrape.sources.FunnyJunkScraper;
import app.scrape.sources.HdVidStatusScraper;
import app.scrape.sources.KingVideoStatusScraper;
import app.scrape.sources.MeuZapZapScraper;
import app.scrape.sources.MirchiStatusScraper;
import app.scrape.sources.StatusVideoHubScraper;
import app.scrape.sources.SwagVideoStatusSource;
import app.scrape.sources.VideoSongStatusSource;
import app.scrape.sources.WhatsTubeSource;
import app.scrape.sources.WhatsappStatusVideoSource;
import app.scrape.sources.WsDuniyaSource;

import org.greenrobot.eventbus.EventBus;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.StatusEvent;

public class TrendsLoader {
    /**
     * Set while a load loop runs. A call made while it is set gets an immediate empty finished
     * event instead of a load.
     */
    public boolean isLoading;
    /**
     * Last tag page requested: refreshTag sets 1, and loadMore increments it before loading.
     */
    public int page = 1;

    public static String userAgent = null;

    /**
     * Read once when the class loads. initSources overwrites it with "default" for languages
     * without their own case.
     */
    public static String language = MApp.getInstance().getResources().getConfiguration().locale.getLanguage();

    /**
     * Source classes in the order they are queried and their events posted. Shared by all
     * instances, and null until initSources finds a switch map.
     */
    public static Class[] sources;

    public static Class fallbackSource = null;

    public TrendsLoader() {
        if (userAgent == null) {
            // nextInt(length) gives an index from 0 to length - 1, and later instances keep the
            // first choice.
            userAgent = AppConfig.StatKeys.statKeys[new Random().nextInt(AppConfig.StatKeys.statKeys.length)];
        }
        initSources();
    }

    /**
     * Calls forgetQuery(tag) on each source's InstanceCache instance. Does nothing when there are
     * no sources or the tag is empty.
     */
    public void removeByTag(String tag) {
        if (sources == null || sources.length == 0 || TextUtils.isEmpty(tag)) {
            return;
        }
        for (Class source : sources) {
            InstanceCache.getInstance(source).forgetQuery(tag);
        }
    }

    /**
     * Resets both gates, so unlike retryHottest it reloads even after a completed hottest pass.
     */
    public void refresh() {
        this.hasMore = true;
        this.isLoading = false;
        loadHottest();
    }

    public void loadHottest() {
        // With no sources or a load running, posts only a finished empty event and leaves haveMore
        // at its default.
        if (sources == null || sources.length == 0 || isLoading) {
            StatusEvent event = new StatusEvent();
            event.setLoadingFinsh(true);
            event.setList(new ArrayList<>());
            event.setTag("Hottest");
            EventBus.getDefault().post(event);
            return;
        }

        // hasMore is cleared after the first full pass, so later calls only report no more until
        // refresh.
        if (!hasMore) {
            StatusEvent statusEvent = new StatusEvent();
            statusEvent.setList(new ArrayList<>());
            statusEvent.setLoadingFinsh(true);
            statusEvent.setHaveMore(false);
            statusEvent.setTag("Hottest");
            EventBus.getDefault().post(statusEvent);
            this.isLoading = false;
            return;
        }

        isLoading = true;
        // Each fetchHome runs synchronously in turn. A source with null or empty results posts
        // nothing, so listeners may get fewer events than there are sources.
        for (int i = 0; i < sources.length; i++) {
            List<Result> results = InstanceCache.getInstance(sources[i]).fetchHome();
            // Deduplication is per source, so the same Result returned by two sources is posted
            // twice.
            results = removeDuplicates(results);
            if (results != null && results.size() > 0) {
                StatusEvent event = new StatusEvent();
                event.setList(results);
                event.setLoadingFinsh(false);
                event.setTag("Hottest");
                EventBus.getDefault().post(event);
            }
        }
        this.hasMore = false;

        // The closing event always follows the per-source ones and marks this pass as finished
        // with no more pages.
        StatusEvent event = new StatusEvent();
        event.setList(new ArrayList<>());
        event.setLoadingFinsh(true);
        event.setHaveMore(false);
        event.setTag("Hottest");
        EventBus.getDefault().post(event);
        isLoading = false;
    }

    /**
     * Keeps the first of each equal Result (by equals) in the original order: [A, B, A] becomes
     * [A, B]. Null and single-item lists come back as given, cast to ArrayList.
     */
    public final ArrayList<Result> removeDuplicates(List<Result> results) {
        if (null == results || results.size() < 2) {
            return (ArrayList<Result>) results;
        }
        ArrayList<Result> temp = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            if (!temp.contains(results.get(i))) {
                temp.add(results.get(i));
            }
        }
        return temp;
    }

    /**
     * Reset to -1 by refreshTag.
     */
    public int lastPage = -1;
    public boolean autoRefresh = true;
    /**
     * Gates only loadHottest; loadTag and loadMore never read it.
     */
    public boolean hasMore = true;

    /**
     * Resets paging and both gates, then loads page 1, so it also clears an isLoading left set.
     */
    public void refreshTag(String tag) {
        hasMore = true;
        isLoading = false;
        lastPage = -1;
        page = 1;
        loadTag(tag, 1);
    }

    /**
     * Unlike loadHottest it never clears hasMore or sets haveMore. A page where every source is
     * empty produces only the closing event.
     */
    public void loadTag(String tag, int page) {
        if (sources == null || sources.length == 0 || isLoading) {
            StatusEvent event = new StatusEvent();
            event.setTag(tag);
            event.setList(new ArrayList<>());
            event.setLoadingFinsh(true);
            EventBus.getDefault().post(event);
            return;
        }

        isLoading = true;

        for (int i = 0; i < sources.length; i++) {
            // The same page number goes to every source, so all sources move through pages
            // together.
            List<Result> results = InstanceCache.getInstance(sources[i]).fetchSearch(tag, page);
            results = removeDuplicates(results);
            if (results != null && results.size() > 0) {
                StatusEvent event = new StatusEvent();
                event.setTag(tag);
                event.setList(results);
                event.setLoadingFinsh(false);
                EventBus.getDefault().post(event);
            }
        }

        StatusEvent event = new StatusEvent();
        event.setTag(tag);
        event.setLoadingFinsh(true);
        event.setList(new ArrayList<>());
        EventBus.getDefault().post(event);

        isLoading = false;
    }

    /**
     * Clears only isLoading. If a pass already finished, hasMore is false and this posts the
     * no-more event.
     */
    public void retryHottest(){
        isLoading = false;
        loadHottest();
    }

    public void loadMore(String tag) {
        // page is not advanced on this busy path, but it is advanced even when loadTag then bails
        // for lack of sources.
        if (isLoading) {
            StatusEvent event = new StatusEvent();
            event.setTag(tag);
            event.setList(new ArrayList<>());
            event.setLoadingFinsh(true);
            EventBus.getDefault().post(event);
            return;
        }

        // refreshTag loaded page 1, so each call advances to the next page and loads it.
        loadTag(tag, ++page);
    }


    /**
     * Builds sources from VideoTagConfig's switch map for the language key, in a fixed order per
     * case, including a source when its switch is true. With no map for the language it returns
     * and leaves sources as they were, possibly null, so every load posts only an empty finished
     * event. Each switch read here must exist in the map, since its Boolean is unboxed.
     */
    public void initSources() {
        switch (language) {
            case "pt":
                // Rebuilds are skipped once sources is non-empty and fallbackSource is set.
                if (sources != null && sources.length > 0 && fallbackSource != null) {
                    break;
                }
                ArrayMap<String, Boolean> ptSourceSwitches = VideoTagConfig.getInstance().getSourceSwitches().get(language);
                if (null == ptSourceSwitches) {
                    return;
                }
                ArrayList<Class> localSources = new ArrayList<>();
                if (ptSourceSwitches.get("whatstube")) {
                    localSources.add(WhatsTubeSource.class);
                }
                // toArray fills the pre-sized array in list order. With every switch off, sources
                // becomes empty, which the loads treat like having no sources.
                sources = new Class[localSources.size()];
                localSources.toArray(sources);
                if (ptSourceSwitches.get("meuzapzap")) {
                    fallbackSource = MeuZapZapScraper.class;
                }
                break;
            case "en":
                if (sources != null && sources.length > 0 && fallbackSource != null) {
                    break;
                }
                ArrayMap<String, Boolean> enSourceSwitches = VideoTagConfig.getInstance().getSourceSwitches().get(language);
                if (null == enSourceSwitches) {
                    return;
                }
                localSources = new ArrayList<>();
                if (enSourceSwitches.get("swagvideostatus")) {
                    localSources.add(SwagVideoStatusSource.class);
                }
                if (enSourceSwitches.get("statusvideohub")) {
                    localSources.add(StatusVideoHubScraper.class);
                }
                sources = new Class[localSources.size()];
                localSources.toArray(sources);
                if (enSourceSwitches.get("funnyjunk")) {
                    fallbackSource = FunnyJunkScraper.class;
                }
                break;
            case "hi":
                if (sources != null && sources.length > 0 && fallbackSource != null) {
                    break;
                }
                ArrayMap<String, Boolean> hiSourceSwitches = VideoTagConfig.getInstance().getSourceSwitches().get(language);
                if (null == hiSourceSwitches) {
                    return;
                }
                localSources = new ArrayList<>();
                if (hiSourceSwitches.get("mirchistatus")) {
                    localSources.add(MirchiStatusScraper.class);
                }
                if (hiSourceSwitches.get("beststatusvideo")) {
                    localSources.add(BestStatusVideoScraper.class);
                }
                if (hiSourceSwitches.get("kingvideostatus")) {
                    localSources.add(KingVideoStatusScraper.class);
                }
                if (hiSourceSwitches.get("whatsapp-status-video")) {
                    localSources.add(WhatsappStatusVideoSource.class);
                }
                sources = new Class[localSources.size()];
                localSources.toArray(sources);
                if (hiSourceSwitches.get("hdvidstatus")) {
                    fallbackSource = HdVidStatusScraper.class;
                }
                break;
            case "in":
                // This case never sets fallbackSource, so while it stays null the guard fails and
                // sources are rebuilt on each construction.
                if (sources != null && sources.length > 0 && fallbackSource != null) {
                    break;
                }
                ArrayMap<String, Boolean> inSourceSwitches = VideoTagConfig.getInstance().getSourceSwitches().get(language);
                if (null == inSourceSwitches) {
                    return;
                }
                localSources = new ArrayList<>();
                if (inSourceSwitches.get("videosongstatus")) {
                    localSources.add(VideoSongStatusSource.class);
                }
                if (inSourceSwitches.get("wsduniya")) {
                    localSources.add(WsDuniyaSource.class);
                }
                sources = new Class[localSources.size()];
                localSources.toArray(sources);
                break;
            default:
                // Overwrites the static language, so the map is looked up under "default" and
                // later calls land in this case directly.
                language = "default";
                if (sources != null && sources.length > 0 && fallbackSource != null) {
                    break;
                }
                ArrayMap<String, Boolean> defaultSourceSwitches = VideoTagConfig.getInstance().getSourceSwitches().get(language);
                if (null == defaultSourceSwitches) {
                    return;
                }
                // Lists every known source in this fixed order, each behind its own switch, with
                // meuzapzap kept aside as fallbackSource.
                localSources = new ArrayList<>();
                if (defaultSourceSwitches.get("kingvideostatus")) {
                    localSources.add(KingVideoStatusScraper.class);
                }
                if (defaultSourceSwitches.get("mirchistatus")) {
                    localSources.add(MirchiStatusScraper.class);
                }
                if (defaultSourceSwitches.get("swagvideostatus")) {
                    localSources.add(SwagVideoStatusSource.class);
                }
                if (defaultSourceSwitches.get("funnyjunk")) {
                    localSources.add(FunnyJunkScraper.class);
                }
                if (defaultSourceSwitches.get("wsduniya")) {
                    localSources.add(WsDuniyaSource.class);
                }
                if (defaultSourceSwitches.get("whatsapp-status-video")) {
                    localSources.add(WhatsappStatusVideoSource.class);
                }
                if (defaultSourceSwitches.get("beststatusvideo")) {
                    localSources.add(BestStatusVideoScraper.class);
                }
                if (defaultSourceSwitches.get("videosongstatus")) {
                    localSources.add(VideoSongStatusSource.class);
                }
                if (defaultSourceSwitches.get("whatstube")) {
                    localSources.add(WhatsTubeSource.class);
                }
                if (defaultSourceSwitches.get("statusvideohub")) {
                    localSources.add(StatusVideoHubScraper.class);
                }
                if (defaultSourceSwitches.get("hdvidstatus")) {
                    localSources.add(HdVidStatusScraper.class);
                }
                sources = new Class[localSources.size()];
                localSources.toArray(sources);
                if (defaultSourceSwitches.get("meuzapzap")) {
                    fallbackSource = MeuZapZapScraper.class;
                }
                break;
        }
    }


}
