/*
 * Downloads one file per URL into the shared download directory, resuming from whatever bytes
 * already sit on disk. download runs a stream on the IO scheduler that saves the DownloadInfo row,
 * sizes and places the file in prepareFile, then streams the body through DownloadEmitter, whose
 * progress DownloadObserver receives on the main thread. The calls map is the shared registry of
 * in-flight requests by URL: the emitter adds an entry before the transfer, and success, cancel or
 * the observer removes it. One instance is shared through getInstance and the instance field.
 */
package app.downloader;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.share.StorageManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

public class DownloadManager {
    /**
     * URL to its running OkHttp call; the presence of a key is what isDownloading and download's
     * filter test.
     */
    public ConcurrentHashMap<String, Call> calls = new ConcurrentHashMap<>();
    public OkHttpClient client;

    public DownloadManager() {
        // All three timeouts are 60 seconds, so a stalled read fails with an IOException that
        // reaches the observer's onError.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Lock-free lazy singleton: if two threads race, each builds a manager, but only the
     * compareAndSet winner is stored and returned to both, and the loser's instance is dropped.
     */
    public static DownloadManager getInstance() {
        DownloadManager downloadManager;
        for (; ; ) {
            downloadManager = instance.get();
            if (downloadManager != null) return downloadManager;
            downloadManager = new DownloadManager();
            if (instance.compareAndSet(null, downloadManager)) return downloadManager;
        }
    }

    /**
     * Returns at once; the steps below run on an IO thread because of subscribeOn, and observer
     * callbacks run on the main thread because of observeOn.
     */
    public void download(DownloadInfo downloadInfo) {
        Observable.just(downloadInfo.getUrl())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String url) {
                        // A URL that already has a registered call is dropped, so a second request
                        // for it emits nothing.
                        return !calls.containsKey(downloadInfo.getUrl());
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(String url) {
                        // An id of 0 means there is no database row yet; saving here gives
                        // prepareFile a row to update.
                        if (downloadInfo.getId() == 0) {
                            downloadInfo.save();
                        }
                        return Observable.just(downloadInfo);
                    }
                })
                .map(new Function<Object, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(Object o) {
                        return prepareFile((DownloadInfo) o);
                    }
                }).flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) {
                return Observable.create(new DownloadEmitter(downloadInfo));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver());

    }

    /**
     * to cancel download request for the supplied url
     */
    public void cancel(String url) {
        // Cancelling makes the emitter's blocking execute or read throw; since the entry is
        // removed here, DownloadObserver.onError then reports the download as paused rather than
        // failed.
        Call call = calls.get(url);
        if (call != null) {
            call.cancel();
        }
        calls.remove(url);
    }

    public void removeCall(String url) {
        calls.remove(url);
    }

    public boolean isDownloading(String url) {
        return calls.containsKey(url);
    }

    /**
     * Runs on the IO thread and may block on the network.
     */
    public final DownloadInfo prepareFile(DownloadInfo info) {
        String fileName = info.getFileName();
        long totalBytes = info.getTotal();

        // check if total bytes are available already
        // grabbing byte size from the server
        if (totalBytes == 0) {
            // fetchContentLength never returns 0, so an unknown size is stored as -1 and is not
            // fetched again on the next attempt.
            totalBytes = fetchContentLength(info.getUrl());
            info.setTotal(totalBytes);
        }

        File path = new File(StorageManager.getInstance().getDownloadPath());

        if (!path.exists()) {
            path.mkdirs();
        }

        // A stored name that escapes the download directory throws IllegalArgumentException here,
        // which ends the stream through onError.
        File videoPath = resolveInDir(path, fileName);
        long progressBytes = 0;
        // Bytes already on disk become the resume point: a 4000-byte partial file sets progress
        // 4000, and the emitter then asks for the range from byte 4000.
        if (videoPath.exists()) {
            progressBytes = videoPath.length();
        }
        info.setProgress(progressBytes);
        info.setFileName(videoPath.getName());
        info.setAbsolutePath(videoPath.getAbsolutePath());
        info.setDir(path.getPath());
        // Persists total, progress, name and paths before the transfer starts.
        info.update(info.getId());
        return info;
    }

    /**
     * Joins the name to the directory and accepts it only if the canonical result lies inside the
     * directory: with directory /d, "a.mp4" gives /d/a.mp4 and passes, while "../a.mp4" gives
     * /a.mp4 and fails. The trailing separator keeps a sibling such as /dx from passing the prefix
     * test; an IOException during canonicalisation also ends in the exception.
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
     * Get content-length of the supplied url, or -1 if it is unknown
     */
    public final long fetchContentLength(String url) {
        // A full GET is sent but only its headers are used; identity encoding asks for the
        // uncompressed body so the length describes the bytes the emitter will write.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept-Encoding", "identity")
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (!response.isSuccessful() || response.body() == null)
                return -1;

            // OkHttp reports -1 when the server sends no length.
            long length = response.body().contentLength();
            response.close();

            // 0 is mapped to -1 so that prepareFile, which fetches only when the total is 0, does
            // not ask again.
            return length == 0 ? -1 : length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Holder for the shared instance; it stays null until the first getInstance call.
     */
    public static final AtomicReference<DownloadManager> instance = new AtomicReference<>();

    /**
     * Performs the transfer for one prepared DownloadInfo, using the dir, name, progress and total
     * that prepareFile stored.
     */
    public class DownloadEmitter implements ObservableOnSubscribe<DownloadInfo> {

        public DownloadInfo info;

        public DownloadEmitter(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            String url = info.getUrl();
            long downloadedBytes = info.getProgress();
            long totalBytes = info.getTotal();

            // Emitting before the request lets the observer show the download as started while the
            // connection opens.
            emitter.onNext(info);

            // The range starts at the bytes already on disk. For example, progress 4000 and total
            // 10000 give "bytes=4000-10000"; an unknown total (-1) gives "bytes=4000-".
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadedBytes + "-" + (totalBytes > 0 ? totalBytes : ""))
                    .url(url)
                    .build();

            Call call = client.newCall(request);
            // Registered before execute so that cancel can reach the call while it blocks.
            calls.put(info.getUrl(), call);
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
                inputStream = response.body().byteStream();
                // Appends when resuming and truncates when starting from zero, so a 200 reply
                // overwrites the old partial file.
                fos = new FileOutputStream(videoFile, downloadedBytes > 0);
                byte[] buffer = new byte[2048];
                int len = 0;
                // Each read of up to 2048 bytes updates the same info object and emits it, so the
                // observer receives that one object many times.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadedBytes += len;
                    info.setProgress(downloadedBytes);
                    emitter.onNext(info);
                }
                fos.flush();
                // The entry is removed only after a complete transfer; on an exception the finally
                // block closes the streams, the exception reaches onError through
                // Observable.create, and the entry is still present when onError checks it.
                calls.remove(info.getUrl());
            } finally {
                StreamUtils.closeStreams(inputStream, fos);
            }
            // Reached only when no exception was thrown.
            emitter.onComplete();
        }
    }
}
