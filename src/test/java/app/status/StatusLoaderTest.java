/*
 * Writes one image and one video into a .Statuses folder, serves it through
 * StatusDocumentsProvider and records a read grant on the tree URI. It then checks
 * StatusLoader.getStatuses by type code: 777 returns both files, 999 only the video, and 888 only
 * the image. The video row also carries 999 as its file type.
 */
package app.status;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import host.StatusDocumentsProvider;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusLoaderTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void readsStatusesFromTheGrantedMediaFolder() throws Exception {
        File statuses = new File(storage.getRoot(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // Both files hold the same three bytes, so the type split below can come only from the
        // names' extensions.
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        System.setProperty("status.dir", storage.getRoot().getPath());
        Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // Records a persistable read grant on the tree URI, the state the folder picker leaves
        // behind once the media tree is chosen.
        context.getContentResolver().takePersistableUriPermission(StatusDocumentsProvider.TREE_URI,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With one file of each kind, the expected counts are 2 for 777, 1 for 999 and 1 for 888.
        assertEquals(2, StatusLoader.getInstance().getStatuses(777).size());
        List<DownloadInfo> videos = StatusLoader.getInstance().getStatuses(999);
        assertEquals(1, videos.size());
        assertEquals("b.mp4", videos.get(0).getFileName());
        // The requested code is reported back as the row's file type.
        assertEquals(999, videos.get(0).getFileType());
        List<DownloadInfo> images = StatusLoader.getInstance().getStatuses(888);
        assertEquals(1, images.size());
        assertEquals("a.jpg", images.get(0).getFileName());
    }
}
