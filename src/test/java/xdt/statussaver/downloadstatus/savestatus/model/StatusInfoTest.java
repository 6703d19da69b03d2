/*
 * Wraps DownloadInfo rows in StatusInfo and checks that a HashSet treats two wraps with the same
 * file name but different sources as one element. Lookups by file name alone must therefore match.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** Saved statuses are the same status when their file names match, as StatusInfo.equals says. */
public class StatusInfoTest {

    private static StatusInfo saved(String name, String source) {
        DownloadInfo info = new DownloadInfo();
        info.setFileName(name);
        info.setSource(source);
        return new StatusInfo(info);
    }

    @Test
    public void sameFileFromAnotherSourceIsOneEntryInAHashSet() {
        Set<StatusInfo> set = new HashSet<>();
        set.add(saved("a.mp4", "whatsapp"));
        set.add(saved("a.mp4", "wa_business"));
        assertEquals(1, set.size());
        // Removing a wrap built with a third source still succeeds, because the set finds the
        // stored entry by file name.
        assertTrue(set.remove(saved("a.mp4", "wa")));
    }
}
