package app.callback;

/** Optional ad configuration hook of AdManager; nothing sets one. */
public interface AdConfig {
}
