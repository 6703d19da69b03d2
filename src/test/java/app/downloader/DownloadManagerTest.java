/*
 * Tests the download manager against a JDK HttpServer on a free loopback port. It polls the
 * DownloadInfo status string while idling the main looper so status updates posted there take
 * effect. One test checks a full download's bytes, its total and its single database row. The
 * other seeds partial files and checks two cases: a resume from a server that ignores ranges
 * yields the exact file, and a 404 ends in "error" with the partial file untouched. LitePal is
 * initialised first so DownloadInfo rows can be saved and queried.
 */
package app.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.share.StorageManager;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

/** A trending video download from a local server into the app's download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void downloadsWholeFileAndPostsOver() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // Each byte is its index cut to a byte, so the pattern repeats every 256 and any shift or
        // gap in the written file breaks the array comparison.
        byte[] video = new byte[10000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        // Port 0 asks the OS for any free port; the real port is read back from getAddress() when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            // The response declares all 10000 bytes as its content length before the body is
            // written.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(video);
            }
        });
        server.start();
        try {
            DownloadInfo info = new DownloadInfo();
            info.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
            info.setFileName("clip.mp4");
            info.setFileType(999);
            DownloadManager.getInstance().download(info);
            // Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper each round
            // so work posted to it runs; the assert after the loop reports a timeout.
            for (int i = 0; i < 500 && !"over".equals(info.getDownloadStatus()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("over", info.getDownloadStatus());
            File file = new File(StorageManager.getDownloadPath(), "clip.mp4");
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
            assertEquals(10000, info.getTotal());
            // Exactly one saved row with this URL must exist once the download is over.
            assertEquals(1, LitePal.where("url = ?", info.getUrl()).find(DownloadInfo.class).size());
        } finally {
            // stop(0) ends the server without a grace period, and being in finally it runs even
            // when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void resumeNeverAppendsAWholeFileOrAnErrorPage() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        byte[] video = new byte[10000];
        // Multiplying by 3 gives a byte pattern unlike a plain index sequence.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 3);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> { // a server that ignores the range
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(video);
            }
        });
        CountDownLatch started = new CountDownLatch(1);
        // This handler blocks until the latch opens or 5 seconds pass, so the 404 arrives only
        // after the test has seen the "download" status.
        server.createContext("/gone.mp4", exchange -> { // answers once the start has been posted
            try {
                started.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] page = "<html>Not Found</html>".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(page);
            }
        });
        server.start();
        try {
            File dir = new File(StorageManager.getDownloadPath());
            dir.mkdirs();
            // Both files start with the same first 4000 bytes of the video.
            byte[] partial = Arrays.copyOf(video, 4000);
            Files.write(new File(dir, "resumed.mp4").toPath(), partial);
            Files.write(new File(dir, "gone.mp4").toPath(), partial);
            DownloadInfo resumed = new DownloadInfo();
            resumed.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
            resumed.setFileName("resumed.mp4");
            DownloadInfo gone = new DownloadInfo();
            gone.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp4");
            gone.setFileName("gone.mp4");
            DownloadManager.getInstance().download(resumed);
            DownloadManager.getInstance().download(gone);
            for (int i = 0; i < 500 && !("over".equals(resumed.getDownloadStatus()) && "error".equals(gone.getDownloadStatus())); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                // The latch opens once the gone download reports "download", releasing the 404
                // response.
                if ("download".equals(gone.getDownloadStatus())) started.countDown();
            }
            assertEquals("over", resumed.getDownloadStatus());
            // The range-ignoring server sends all 10000 bytes with status 200, and the file must
            // equal the video exactly: 10000 bytes, not 4000 plus 10000.
            assertArrayEquals(video, Files.readAllBytes(new File(dir, "resumed.mp4").toPath()));
            assertEquals("error", gone.getDownloadStatus());
            // After the 404 the 4000-byte partial must be unchanged, with none of the error page's
            // bytes appended.
            assertArrayEquals(partial, Files.readAllBytes(new File(dir, "gone.mp4").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
