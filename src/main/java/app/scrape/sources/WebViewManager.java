/*
 * Holds, for the whole process, three WebViews used for image lists, details and downloads, plus a
 * main-thread Handler and shared collections of results, labels and request headers. Each of the
 * three timeout runnables checks one WebView when it runs. If that view's page has not finished
 * loading, the runnable stops it, clears its cache and posts an error event on the default
 * EventBus for subscribers. destroyWebViews drops the Handler and destroys the views, but
 * getInstance keeps returning the same instance afterwards.
 */
package app.scrape.sources;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadImageErrorEvent;
import xdt.statussaver.downloadstatus.savestatus.model.ImageLabel;
import xdt.statussaver.downloadstatus.savestatus.model.ImageResult;
import xdt.statussaver.downloadstatus.savestatus.model.LoadImageDetailErrorEvent;
import xdt.statussaver.downloadstatus.savestatus.model.LoadImageListErrorEvent;

public class WebViewManager {
    public WebView listWebView;
    public WebView downloadWebView;
    public WebView detailWebView;
    /**
     * Its value is copied into the LoadImageListErrorEvent that listTimeout posts.
     */
    public boolean listLoadPending = false;
    public boolean downloadPending = false;
    public Handler mainHandler;
    public List<ImageResult> imageResults = new ArrayList();
    public List<ImageLabel> imageLabels = new ArrayList();
    public Map<String, String> requestHeaders = new HashMap();
    public boolean enabled = true;

    /**
     * When run, it checks detailWebView. Progress below 100 means the load is unfinished, so the
     * view is stopped, its cache is cleared and a DownloadImageErrorEvent is posted. A null or
     * fully loaded view causes no event.
     */
    public Runnable downloadTimeout = new Runnable() {
        public void run() {
            if (WebViewManager.this.detailWebView != null && WebViewManager.this.detailWebView.getProgress() < 100) {
                WebViewManager.this.detailWebView.stopLoading();
                WebViewManager.this.detailWebView.clearCache(true);
                EventBus.getDefault().post(new DownloadImageErrorEvent());
            }
        }
    };
    /**
     * Posts the download error every time it runs, without looking at any WebView.
     */
    public Runnable downloadErrorNotifier = () -> EventBus.getDefault().post(new DownloadImageErrorEvent());

    public Runnable listTimeout = new Runnable() {
        public void run() {
            if (WebViewManager.this.listWebView != null && WebViewManager.this.listWebView.getProgress() < 100) {
                WebViewManager.this.listWebView.stopLoading();
                WebViewManager.this.listWebView.clearCache(true);
                LoadImageListErrorEvent event = new LoadImageListErrorEvent(WebViewManager.this.listLoadPending);
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Checks downloadWebView in the same way and posts a LoadImageDetailErrorEvent when its load
     * is unfinished.
     */
    public Runnable detailTimeout = new Runnable() {
        public void run() {
            if (WebViewManager.this.downloadWebView != null && WebViewManager.this.downloadWebView.getProgress() < 100) {
                WebViewManager.this.downloadWebView.stopLoading();
                WebViewManager.this.downloadWebView.clearCache(true);
                EventBus.getDefault().post(new LoadImageDetailErrorEvent());
            }
        }
    };

    /**
     * The instance is created when Java initializes this holder class, which happens on its first
     * use, such as a getInstance call.
     */
    public static class InstanceHolder {
        public static WebViewManager instance = new WebViewManager();

        public static WebViewManager getInstance() {
            return instance;
        }
    }

    public static WebViewManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public WebViewManager() {
        // Binding the Handler to the main Looper makes runnables posted through it run on the UI
        // thread, where WebView calls such as stopLoading are made.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Each WebView that is set gets destroyed; the fields themselves keep their references.
     */
    public void destroyWebViews() {
        if (mainHandler != null) {
            mainHandler = null;
        }
        if (listWebView != null) {
            listWebView.destroy();
        }
        if (detailWebView != null) {
            detailWebView.destroy();
        }
        if (downloadWebView != null) {
            downloadWebView.destroy();
        }
    }
}
