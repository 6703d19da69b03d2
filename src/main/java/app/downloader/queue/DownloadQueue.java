/*
 * Runs downloads with a cap on how many transfer at once and queues the rest. enqueue and
 * startDownload each build a stream whose filter, holding the DownloadQueue lock, either reserves
 * a slot in activeCalls or parks the item in waiting; accepted items get a database row, a file
 * location from prepareFile and a QueueDownloadEmitter transfer, with progress going to
 * DownloadObserver. When a transfer ends, fails or is cancelled, its slot is freed and
 * processQueue starts the next waiting item. waiting, activeCalls and requestedUrls are shared
 * between IO threads and are guarded by the instance's own lock.
 */
package app.downloader.queue;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.downloader.DownloadObserver;
import app.downloader.StreamUtils;
import app.share.LogUtils;
import app.share.StorageManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.FavoriteInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

public class DownloadQueue {
    public OkHttpClient client;

    public DownloadQueue() {
        // One client serves both the size requests and the transfers.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        waiting = new ArrayList<>();
    }

    /**
     * First-in first-out list of items that found no free slot; processQueue takes from the front.
     */
    public List<DownloadInfo> waiting;

    /**
     * URL to its running call. A null value is a slot reserved by a filter before the emitter has
     * built its call, so the size of this map, not the number of live calls, is what maxConcurrent
     * limits. HashMap is not thread-safe, hence every access under the instance lock.
     */
    public HashMap<String, Call> activeCalls = new HashMap<>();
    /**
     * Every URL passed to enqueue. An entry is removed only when its download is cancelled or
     * fails, so enqueuing the same URL again otherwise starts nothing.
     */
    public List<String> requestedUrls = new ArrayList<>();

    /**
     * With 3, a fourth accepted request waits until one of the three active ones ends.
     */
    public int maxConcurrent = 3;

    /**
     * Lock-free lazy singleton as in DownloadManager: only the compareAndSet winner is kept and
     * returned.
     */
    public static DownloadQueue getInstance() {
        DownloadQueue instance;
        for (; ; ) {
            instance = DownloadQueue.instance.get();
            if (instance != null) return instance;
            instance = new DownloadQueue();
            if (DownloadQueue.instance.compareAndSet(null, instance)) return instance;
        }
    }

    public void cancel(DownloadInfo downloadInfo) {
        // A waiting download leaves the queue first, so processQueue cannot start it later.
        synchronized (this) {
            for (Iterator<DownloadInfo> it = waiting.iterator(); it.hasNext(); ) {
                if (it.next().getUrl().equals(downloadInfo.getUrl())) it.remove();
            }
            requestedUrls.remove(downloadInfo.getUrl());
        }
        // If a call is running, cancelling it makes the emitter's catch free the slot again and
        // start the next waiting item.
        cancelCall(downloadInfo.getUrl());
        downloadInfo.setProgress(0);
        downloadInfo.setDownloadStatus("cancel");
        EventBus.getDefault().post(downloadInfo);

        // Items still waiting have no dir because prepareFile never ran for them, so there is no
        // file to delete.
        if (!TextUtils.isEmpty(downloadInfo.getDir()) && !TextUtils.isEmpty(downloadInfo.getFileName())) {
            StorageManager.getInstance().deleteFileIn(downloadInfo.getDir(), downloadInfo.getFileName());
        }
        // Removes the database row, so a later request for the URL is saved as a new row by
        // createOrUpdate.
        downloadInfo.delete();
    }

    /**
     * Builds an unsaved DownloadInfo ready to start; tag is copied only when non-null and thumb
     * only when non-empty, otherwise the DownloadInfo defaults stay.
     */
    public DownloadInfo fromFavorite(FavoriteInfo favoriteInfo) {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(favoriteInfo.getUrl());
        info.setType(2);
        info.setSource(favoriteInfo.getSource());
        info.setStartTime(System.currentTimeMillis());
        info.setFileName(favoriteInfo.getVideoName());
        if (favoriteInfo.getTag() != null) {
            info.setTag(favoriteInfo.getTag());
        }
        info.setFileType(999);
        if (!TextUtils.isEmpty(favoriteInfo.getThumb())) {
            info.setThumb(favoriteInfo.getThumb());
        }
        info.setDownloadStatus("download");
        return info;
    }

    /**
     * Same as fromFavorite, and also carries the favorite flag.
     */
    public DownloadInfo fromResult(Result result) {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(result.getUrl());
        info.setType(2);
        info.setSource(result.getSource());
        info.setStartTime(System.currentTimeMillis());
        info.setFileName(result.getVideoName());
        info.setFavorite(result.isFavorite);
        if (result.getTag() != null) {
            info.setTag(result.getTag());
        }
        info.setFileType(999);
        if (!TextUtils.isEmpty(result.getThumb())) {
            info.setThumb(result.getThumb());
        }
        info.setDownloadStatus("download");
        return info;
    }


    /**
     * Keeps one row per URL: the first row found for the URL is overwritten with fresh fields
     * under its own id, and a new row is saved only when none exists. It blocks on a size request,
     * so it runs on the IO thread.
     */
    public final DownloadInfo createOrUpdate(Result result, String url) {
        List<DownloadInfo> existingInfos = LitePal.where("url = ?", url).find(DownloadInfo.class);

        DownloadInfo newInfo = new DownloadInfo();
        // fetchContentLength never returns 0, so prepareFile will not fetch the size a second time
        // on this path.
        long totalBytes = fetchContentLength(url);

        newInfo.setUrl(url);
        newInfo.setType(2);
        newInfo.setSource(result.getSource());
        newInfo.setTotal(totalBytes);
        newInfo.setStartTime(System.currentTimeMillis());
        newInfo.setFileName(result.getVideoName());
        newInfo.setFileType(999);
        if (result.getTag() != null) {
            newInfo.setTag(result.getTag());
        }
        if (!TextUtils.isEmpty(result.getThumb())) {
            newInfo.setThumb(result.getThumb());
        }
        newInfo.setDownloadStatus("download");

        if (existingInfos == null || existingInfos.size() == 0) {
            newInfo.save();
        } else {
            newInfo.setId(existingInfos.get(0).getId());
            newInfo.update(existingInfos.get(0).getId());
        }
        return newInfo;
    }

    // Starts the first waiting download when a slot is free
    public synchronized void processQueue() {
        // Starts at most one download per call. Each finished, failed or cancelled transfer calls
        // this again to fill the freed slot.
        if (activeCalls.size() < maxConcurrent && waiting.size() > 0) {
            // startDownload only subscribes here; its filter runs on an IO thread and must take
            // this same lock, so it sees the item already removed from waiting. If the slots are
            // full again by then, that filter puts the item back.
            startDownload(waiting.get(0));
            waiting.remove(0);
        }
    }

    /**
     * Returns the URL at once; the filter and the transfer run later on an IO thread.
     */
    public String enqueue(Result result) {
        Observable.just(result.getUrl())
                .filter(url -> {
                    synchronized (DownloadQueue.this) {
                        boolean alreadyDownloading = activeCalls.containsKey(result.getUrl());
                        // A URL already requested is dropped outright, whether it is running,
                        // waiting or finished.
                        if (!requestedUrls.contains(result.getUrl())) {

                            requestedUrls.add(result.getUrl());
                            // The URL already holds a slot, so nothing new starts, but the queue
                            // is given a chance to fill any free slot.
                            if (alreadyDownloading) {
                                processQueue();
                                return false;
                            }

                            if (activeCalls.size() >= maxConcurrent) {
                                // The waiting entry is saved and posted with status "wait"; it
                                // goes no further here and is started later by processQueue
                                // through startDownload.
                                if (!isWaiting(result.getUrl())) {
                                    DownloadInfo newInfo = new DownloadInfo();
                                    newInfo.setUrl(url);
                                    newInfo.setType(2);
                                    newInfo.setSource(result.getSource());
                                    newInfo.setFileName(result.getVideoName());
                                    newInfo.setDownloadStatus("wait");
                                    newInfo.setStartTime(System.currentTimeMillis());
                                    newInfo.setFileType(999);
                                    if (!TextUtils.isEmpty(result.getThumb())) {
                                        newInfo.setThumb(result.getThumb());
                                    }
                                    waiting.add(newInfo);
                                    newInfo.save();
                                    EventBus.getDefault().post(newInfo);
                                }
                                return false;
                            }
                            // The slot is taken here, under the lock of the check, so requests made
                            // together cannot pass maxConcurrent; the emitter puts its call in.
                            activeCalls.put(url, null);
                            return true;
                        }
                        return false;
                    }
                })
                .flatMap((Function<String, ObservableSource<?>>) url -> Observable.just(createOrUpdate(result, url)))
                .map(o -> prepareFile((DownloadInfo) o))
                .flatMap((Function<DownloadInfo, ObservableSource<DownloadInfo>>) info -> {
                    return Observable.create(new QueueDownloadEmitter(info));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver());
        // The URL is returned whether the request was accepted, queued or dropped.
        return result.getUrl();
    }

    /**
     * Starts an item directly or, when all slots are taken, returns it to waiting with status
     * "wait". Unlike enqueue, it neither checks nor adds to requestedUrls.
     */
    public void startDownload(DownloadInfo newInfo) {
        Observable.just(newInfo.getUrl())
                .filter((Predicate<String>) url -> {
                    synchronized (DownloadQueue.this) {
                        boolean alreadyInProgress = activeCalls.containsKey(newInfo.getUrl());
                        // A URL that already holds a slot is not started twice; processQueue is
                        // run so another waiting item can use any free slot.
                        if (alreadyInProgress) {
                            processQueue();
                            return false;
                        } else {
                            if (activeCalls.size() >= maxConcurrent) {
                                // An item already in waiting is not added twice; it is only
                                // announced again.
                                if (!isWaiting(newInfo.getUrl())) {
                                    newInfo.setDownloadStatus("wait");
                                    waiting.add(newInfo);
                                    EventBus.getDefault().post(newInfo);
                                } else {
                                    newInfo.setDownloadStatus("wait");
                                    EventBus.getDefault().post(newInfo);
                                }
                                return false;
                            }
                            // The slot is taken here, under the lock of the check, as in enqueue.
                            activeCalls.put(url, null);
                            return true;
                        }
                    }
                })
                .flatMap((Function<String, ObservableSource<?>>) url -> {
                    // Items queued by enqueue were saved already; a fresh item from fromResult or
                    // fromFavorite has id 0 and is saved here.
                    if (newInfo.getId() == 0) {
                        newInfo.save();
                    }
                    return Observable.just(newInfo);
                })
                .map(o -> prepareFile((DownloadInfo) o))
                .flatMap((Function<DownloadInfo, ObservableSource<DownloadInfo>>) info -> {
                    return Observable.create(new QueueDownloadEmitter(info));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver());
    }

    /**
     * The same transfer as DownloadManager.DownloadEmitter, except that the call lives in
     * activeCalls and every ending frees the slot and calls processQueue.
     */
    public class QueueDownloadEmitter implements ObservableOnSubscribe<DownloadInfo> {

        public DownloadInfo info;

        public QueueDownloadEmitter(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            String url = info.getUrl();
            long downloadedBytes = info.getProgress();
            long totalBytes = info.getTotal();

            emitter.onNext(info);

            // The range begins at the bytes prepareFile found on disk; an unknown total of -1
            // leaves the end open.
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadedBytes + "-" + (totalBytes > 0 ? totalBytes : ""))
                    .url(url)
                    .build();

            Call call = client.newCall(request);
            // Registered before execute so that cancelCall can reach it. Its slot was taken when
            // the filter let it through.
            synchronized (DownloadQueue.this) {
                // Replaces the null placeholder that the filter left when it reserved the slot.
                activeCalls.put(info.getUrl(), call);
            }
            try {

                Response response = call.execute();
                // An error reply is no part of the video, so nothing of it is written.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                // A 200 reply ignores the range and sends the whole file, which then starts over.
                if (response.code() != 206) downloadedBytes = 0;
                File videoFile = new File(info.getDir(), info.getFileName());
                LogUtils.log("MMC", "file = " + videoFile.getAbsolutePath());
                inputStream = response.body().byteStream();
                // Appends when resuming; a 200 reply has reset the count to 0, so the file is
                // truncated and written from the start.
                fos = new FileOutputStream(videoFile, downloadedBytes > 0);
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadedBytes += len;
                    info.setProgress(downloadedBytes);
                    emitter.onNext(info);
                }
                fos.flush();
                synchronized (DownloadQueue.this) {
                    // Freed before processQueue so the next waiting item finds the slot open.
                    activeCalls.remove(info.getUrl());
                }
                // processQueue is synchronized itself, so it is called after the lock above is
                // released.
                processQueue();
            } catch (IOException e) {
                // A failed, timed out or cancelled transfer frees its slot too, and its URL may be
                // requested again.
                synchronized (DownloadQueue.this) {
                    // A cancelled OkHttp call surfaces as an IOException, so cancellation lands
                    // here too; the rethrow then reaches DownloadObserver.onError through
                    // Observable.create.
                    activeCalls.remove(info.getUrl());
                    requestedUrls.remove(info.getUrl());
                }
                processQueue();
                throw e;
            } finally {
                // Runs on every path, after processQueue, so the streams of a failed transfer are
                // closed too.
                StreamUtils.closeStreams(inputStream, fos);
            }
            emitter.onComplete();
        }
    }


    public static final AtomicReference<DownloadQueue> instance = new AtomicReference<>();

    /**
     * Works as DownloadManager.prepareFile does: it fetches the size only when the total is 0,
     * rejects names that leave the download directory, takes the resume point from the file length
     * on disk and persists paths, progress and total.
     */
    public final DownloadInfo prepareFile(DownloadInfo info) {
        String fileName = info.getFileName();
        long totalBytes = info.getTotal();

        if (totalBytes == 0) {
            totalBytes = fetchContentLength(info.getUrl());
            info.setTotal(totalBytes);
        } else {
            info.setTotal(info.getTotal());
        }

        File path = new File(StorageManager.getInstance().getDownloadPath());

        if (!path.exists()) {
            path.mkdirs();
        }

        File videoPath = resolveInDir(path, fileName);
        long progressBytes = 0;
        if (videoPath.exists()) {
            progressBytes = videoPath.length();
        }
        info.setProgress(progressBytes);
        info.setFileName(videoPath.getName());
        info.setAbsolutePath(videoPath.getAbsolutePath());
        info.setDir(path.getPath());
        info.update(info.getId());
        return info;
    }

    /**
     * With directory /d, "a.mp4" is accepted as /d/a.mp4, while "../a.mp4" resolves to /a.mp4 and
     * throws.
     */
    private static File resolveInDir(File dir, String fileName) {
        File file = new File(dir.getPath(), fileName);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new IllegalArgumentException("Invalid file name: " + fileName);
    }

    /**
     * The same size probe as in DownloadManager: the headers of a GET with identity encoding,
     * giving -1 when the length is unknown, the reply is unsuccessful or the request fails, and
     * turning 0 into -1 as well.
     */
    public long fetchContentLength(String url) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept-Encoding", "identity")
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (!response.isSuccessful() || response.body() == null)
                return -1;

            long length = response.body().contentLength();
            response.close();

            return length == 0 ? -1 : length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Linear scan of waiting by URL; the lock is reentrant, so the filters can call it while
     * already holding it.
     */
    public synchronized boolean isWaiting(String url) {
        for (DownloadInfo downloadInfo : waiting) {
            if (downloadInfo.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for reserved slots whose call is not built yet as well as for running calls.
     */
    public synchronized boolean isDownloading(String url) {
        return activeCalls.containsKey(url);
    }

    /**
     * A reserved slot has no call to cancel, but its entry is still removed, and processQueue may
     * then start a waiting item in the freed slot.
     */
    public synchronized void cancelCall(String url) {
        Call call = activeCalls.get(url);
        if (call != null) {
            call.cancel();
        }
        activeCalls.remove(url);
        processQueue();
    }
}
