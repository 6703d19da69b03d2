/*
 * Receives progress from both download streams on the main thread, stamps the DownloadInfo with a
 * status string and posts it on the default EventBus. info keeps the last emitted object so
 * onComplete and onError can report on it.
 */
package app.downloader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

public class DownloadObserver implements Observer<DownloadInfo> {
    public Disposable subscription;
    public DownloadInfo info;

    @Override
    public void onComplete() {
        // info stays null if the stream ended before its first onNext, for example when a filter
        // dropped the URL; then nothing is posted.
        if (info != null) {
            info.setDownloadStatus("over");
            EventBus.getDefault().post(info);
            DownloadManager.getInstance().removeCall(info.getUrl());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (info != null) {
            // Only DownloadManager's registry is consulted: a URL still registered there is
            // reported as "error", one already removed, as cancel does, as "pause".
            if (DownloadManager.getInstance().isDownloading(info.getUrl())) {
                DownloadManager.getInstance().cancel(info.getUrl());
                info.setDownloadStatus("error");
                EventBus.getDefault().post(info);
            } else {
                info.setDownloadStatus("pause");
                EventBus.getDefault().post(info);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.subscription = d;
    }

    @Override
    public void onNext(DownloadInfo info) {
        this.info = info;
        info.setDownloadStatus("download");
        EventBus.getDefault().post(info);
    }
}
