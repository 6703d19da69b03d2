/*
 * Calls fetchConfig on the singleton twice. The first call runs with no remote.config property and
 * must leave the video tag config and the five default tags unchanged. The second reads a
 * temporary JSON file named by that property, after which the user group and the file's three tags
 * must be in place.
 */
package app.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Remote Config values from a local JSON file (the Firebase stand-in's "remote.config") reach the app's configs. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Test
    public void appliesFetchedValuesOnlyAfterASuccessfulFetch() throws Exception {
        String[] defaults = {"Hottest", "Love", "Funny", "Sad", "Attitude"};
        RemoteConfigManager manager = RemoteConfigManager.getInstance();

        // Captured before the fetch, so the check compares against whatever the singleton already
        // held rather than a fixed value.
        String before = manager.getVideoTagConfig();
        System.clearProperty("remote.config");
        manager.fetchConfig();
        // Runs the main-thread tasks the fetch posted, so any outcome is applied before the
        // assertions.
        ShadowLooper.idleMainLooper();
        assertEquals(before, manager.getVideoTagConfig());
        assertArrayEquals(defaults, VideoTagConfig.getInstance().getTags());

        File json = File.createTempFile("remote", ".json");
        // version 5 and three tags under videoTag, plus a UserGroup url, are the values the
        // assertions below look for.
        Files.write(json.toPath(), "{\"videoTag\":{\"version\":5,\"tag\":[\"Hottest\",\"Love\",\"Dance\"]},\"UserGroup\":\"https://example.org/g\"}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config", json.getPath());
        try {
            manager.fetchConfig();
            ShadowLooper.idleMainLooper();
        } finally {
            // Cleared in finally so a throwing fetch cannot leave the property set for other tests
            // in the same JVM.
            System.clearProperty("remote.config");
        }
        assertEquals("https://example.org/g", manager.getUserGroup());
        // The file's list replaces the whole default list, so Funny, Sad and Attitude are gone.
        assertArrayEquals(new String[]{"Hottest", "Love", "Dance"}, VideoTagConfig.getInstance().getTags());
    }
}
