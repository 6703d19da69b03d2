/*
 * Keeps one shared VideoSourceBase per class, created by reflection on first request and reused
 * after that.
 */
package app.share.sources.cache;

import java.util.concurrent.ConcurrentHashMap;

import app.scrape.sources.VideoSourceBase;

public class InstanceCache {

    public static final ConcurrentHashMap<Class, VideoSourceBase> instances = new ConcurrentHashMap<>();

    public static VideoSourceBase getInstance(Class cls) {
        if (instances.get(cls) != null) {
            return instances.get(cls);
        }
        VideoSourceBase instance = null;
        try {
            // Two threads may both create an instance; putIfAbsent keeps the first one stored and
            // returns it to both. If creation or the cast fails, the trace is printed, null is
            // returned and nothing is cached.
            instance = (VideoSourceBase) Class.forName(cls.getName()).newInstance();
            VideoSourceBase cached = instances.putIfAbsent(cls, instance);
            return cached != null ? cached : instance;
        } catch (Exception e) {
            e.printStackTrace();
            return instance;
        }
    }
}
