/*
 * Checks that a notificationConfig read by RemoteConfigManager reaches NotificationConfigManager.
 * The config comes from a JSON file whose path is passed in the remote.config system property. The
 * test polls until the static cachedNotification is filled before it reads a title.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.status.RemoteConfigManager;

/** The "notificationConfig" of Remote Config reaches the texts the status notifications show. */
@RunWith(RobolectricTestRunner.class)
public class NotificationConfigManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void remoteNotificationTextsAreUsed() throws Exception {
        File config = folder.newFile("remote_config.json");
        Files.write(config.toPath(), ("{\"notificationConfig\":{\"Version\":3,\"NewStatus\":"
                + "{\"Language\":[\"default\"],\"Value\":[\"%d new\"],\"Title\":[\"Look\"]}}}").getBytes(StandardCharsets.UTF_8));
        // Cleared in finally so later tests do not read this file.
        System.setProperty("remote.config", config.getPath());
        try {
            RemoteConfigManager.getInstance().fetchConfig();
            // Applied on the main thread, then synced on a background thread.
            for (int i = 0; i < 100 && NotificationConfigManager.cachedNotification == null; i++) {
                // Each round runs pending main-looper work, then gives the background thread 50
                // ms; at most 100 rounds.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            System.clearProperty("remote.config");
        }
        // Only a default language is listed, and asking for en still returns its title, Look.
        assertEquals("Look", new NotificationConfigManager().getNotification().getNewStatus().getTitleForLanguage("en"));
    }
}
