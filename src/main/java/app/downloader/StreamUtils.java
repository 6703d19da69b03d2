package app.downloader;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes the streams of a transfer; null entries are skipped.
 */
public class StreamUtils {

    public static void closeStreams(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                // A failing close is only logged, and the remaining entries are still closed.
                e.printStackTrace();
            }
        }
    }
}
