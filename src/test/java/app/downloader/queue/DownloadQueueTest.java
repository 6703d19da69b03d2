/*
 * Checks the trending download queue's limit on concurrent transfers and how it handles failed and
 * cancelled entries. A local HttpServer whose handlers block on latches holds transfers open. Each
 * test clears DownloadQueue.instance so getInstance builds a fresh queue. It then enqueues Result
 * objects and polls isDownloading, isWaiting, the waiting list and the files in the download
 * folder. The server gets a cached thread pool so several blocked handlers can wait at once
 * instead of queueing behind one another.
 */
package app.downloader.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.share.StorageManager;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;

/** Trending downloads: at most 3 run at once, a 4th waits and starts when a slot frees. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    /**
     * Polls the condition up to 1500 times at 20 ms, about 30 seconds, idling the main looper each
     * round so main-thread callbacks run, then fails if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fourthDownloadWaitsForAFreeSlot() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        DownloadQueue.instance.set(null); // a queue of its own, free of earlier tests' calls
        byte[] video = new byte[5000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 7);
        // One latch per URL index: the first three hold v0 to v2 until opened, while the fourth
        // has count 0, so v3 is served at once when it starts.
        CountDownLatch[] gates = {new CountDownLatch(1), new CountDownLatch(1), new CountDownLatch(1), new CountDownLatch(0)};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream os = exchange.getResponseBody()) {
                // charAt(2) is the digit in "/v0.mp4" to "/v3.mp4"; for example '2' - '0' = 2
                // picks gates[2]. Headers are already sent, so the transfer has begun while the
                // body waits.
                gates[path.charAt(2) - '0'].await();
                os.write(video);
            } catch (IOException | InterruptedException ignored) {
            }
        });
        server.start();
        try {
            DownloadQueue queue = DownloadQueue.getInstance();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v";
            for (int i = 0; i < 4; i++) {
                Result result = new Result();
                result.setUrl(base + i + ".mp4");
                result.setVideoName("trend" + i + ".mp4");
                result.setSource("wsduniya");
                queue.enqueue(result);
                // After the third enqueue, waits until all three are running, so the fourth
                // enqueue meets full slots.
                if (i == 2) await(() -> queue.isDownloading(base + "0.mp4") && queue.isDownloading(base + "1.mp4") && queue.isDownloading(base + "2.mp4"));
            }
            // The fourth must be waiting and not downloading while the three slots are taken.
            await(() -> queue.isWaiting(base + "3.mp4"));
            assertFalse(queue.isDownloading(base + "3.mp4"));

            gates[0].countDown(); // the first download ends; the waiting one takes its slot
            File dir = new File(StorageManager.getDownloadPath());
            // The fourth is finished when its file holds all 5000 bytes and it no longer counts as
            // downloading.
            await(() -> new File(dir, "trend3.mp4").length() == video.length && !queue.isDownloading(base + "3.mp4"));
            assertArrayEquals(video, Files.readAllBytes(new File(dir, "trend0.mp4").toPath()));
            assertArrayEquals(video, Files.readAllBytes(new File(dir, "trend3.mp4").toPath()));
            // The second download is still held by its gate, so it keeps its slot.
            assertTrue(queue.isDownloading(base + "1.mp4"));
        } finally {
            // Opening the other gates lets the blocked handler threads finish before the server
            // stops.
            gates[1].countDown();
            gates[2].countDown();
            server.stop(0);
        }
    }

    @Test
    public void downloadsRequestedTogetherStillRunThreeAtOnce() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        DownloadQueue.instance.set(null);
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5000);
            try (OutputStream os = exchange.getResponseBody()) {
                gate.await();
                os.write(new byte[5000]);
            } catch (IOException | InterruptedException ignored) {
            }
        });
        server.start();
        try {
            DownloadQueue queue = DownloadQueue.getInstance();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/t";
            // All four are enqueued back to back with no wait between them, so the limit must hold
            // even when requests arrive together.
            for (int i = 0; i < 4; i++) queue.enqueue(result(base + i + ".mp4", "together" + i + ".mp4"));
            // Reads the queue's waiting collection directly; one entry there means the other three
            // took slots.
            await(() -> queue.waiting.size() == 1);
            int running = 0;
            // Counts the running downloads; exactly three means the limit held.
            for (int i = 0; i < 4; i++) if (queue.isDownloading(base + i + ".mp4")) running++;
            assertEquals(3, running);
        } finally {
            gate.countDown();
            server.stop(0);
        }
    }

    /** A dropped transfer frees its slot and can be asked for again; a cancelled waiting one never starts. */
    @Test
    public void failedAndCancelledDownloadsLeaveTheQueue() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        DownloadQueue.instance.set(null);
        byte[] video = new byte[5000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 5);
        CountDownLatch gate = new CountDownLatch(1);
        AtomicBoolean dropped = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> { // ignores any range and sends the whole file
            // Only the first request for /drop.mp4 that carries a Range header is cut short;
            // getAndSet makes every later one get the full file.
            boolean drop = exchange.getRequestHeaders().containsKey("Range")
                    && exchange.getRequestURI().getPath().equals("/drop.mp4") && !dropped.getAndSet(true);
            exchange.sendResponseHeaders(200, video.length);
            OutputStream os = exchange.getResponseBody();
            try {
                if (drop) gate.await();
            } catch (InterruptedException ignored) {
            }
            // A dropped response writes 100 of the 5000 bytes it declared.
            os.write(video, 0, drop ? 100 : video.length);
            os.close(); // short of the length it throws, and the server drops the connection
        });
        server.start();
        try {
            DownloadQueue queue = DownloadQueue.getInstance();
            // A single slot, so cancelled.mp4 and partial.mp4 queue behind drop.mp4.
            queue.maxConcurrent = 1;
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            File dir = new File(StorageManager.getDownloadPath());
            dir.mkdirs();
            // A 2000-byte partial.mp4 is seeded; since the server ignores ranges, the finished
            // file must still equal the 5000-byte video.
            Files.write(new File(dir, "partial.mp4").toPath(), Arrays.copyOf(video, 2000));
            queue.enqueue(result(base + "drop.mp4", "drop.mp4"));
            await(() -> queue.isDownloading(base + "drop.mp4"));
            queue.enqueue(result(base + "cancelled.mp4", "cancelled.mp4"));
            queue.enqueue(result(base + "partial.mp4", "partial.mp4"));
            // Waits for partial.mp4 to be waiting and for the cancelled entry's row to be saved,
            // because cancel is given the stored DownloadInfo.
            await(() -> queue.isWaiting(base + "partial.mp4")
                    && LitePal.where("url = ?", base + "cancelled.mp4").find(DownloadInfo.class).size() == 1);
            queue.cancel(LitePal.where("url = ?", base + "cancelled.mp4").find(DownloadInfo.class).get(0));
            // Cancelling removes the entry from the waiting set at once.
            assertFalse(queue.isWaiting(base + "cancelled.mp4"));

            // Opening the gate ends drop.mp4's transfer short, which must free the single slot so
            // partial.mp4 can run.
            gate.countDown();
            // Uses >= so a file that grew past 5000 bytes still ends the wait; the exact array
            // check after it catches any appended bytes.
            await(() -> new File(dir, "partial.mp4").length() >= video.length && !queue.isDownloading(base + "partial.mp4"));
            assertArrayEquals(video, Files.readAllBytes(new File(dir, "partial.mp4").toPath()));
            // Enqueueing drop.mp4 again must be accepted after its failure; this time the handler
            // sends the whole file.
            queue.enqueue(result(base + "drop.mp4", "drop.mp4"));
            await(() -> new File(dir, "drop.mp4").length() >= video.length && !queue.isDownloading(base + "drop.mp4"));
            assertArrayEquals(video, Files.readAllBytes(new File(dir, "drop.mp4").toPath()));
            // The cancelled entry never started, so no file exists for it.
            assertFalse(new File(dir, "cancelled.mp4").exists());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds a Result with the given URL and file name and the same source string the other tests
     * use.
     */
    private static Result result(String url, String name) {
        Result result = new Result();
        result.setUrl(url);
        result.setVideoName(name);
        result.setSource("wsduniya");
        return result;
    }
}
