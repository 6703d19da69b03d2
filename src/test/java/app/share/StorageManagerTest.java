/*
 * Builds a .Statuses folder under a temporary root holding one image, serves that root through
 * StatusDocumentsProvider, asks StorageManager to save the image by its tree document URI, and
 * expects true plus an identical copy named c.jpg in WAStatus under the app's files directory.
 */
package app.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import host.StatusDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void savesAStatusIntoTheAppFolder() throws Exception {
        File statuses = new File(storage.getRoot(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // Four distinct bytes, so the final assertArrayEquals proves the content was copied and
        // not merely that a file was created.
        byte[] bytes = {7, 8, 9, 10};
        try (FileOutputStream out = new FileOutputStream(new File(statuses, "c.jpg"))) {
            out.write(bytes);
        }
        // status.dir names the folder that StatusDocumentsProvider serves as the phone's shared
        // storage.
        System.setProperty("status.dir", storage.getRoot().getPath());
        Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // The document id is the "primary:" prefix plus the path relative to the root, the same
        // path written above, so the URI points at c.jpg inside the tree.
        Uri status = DocumentsContract.buildDocumentUriUsingTree(StatusDocumentsProvider.TREE_URI,
                "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/c.jpg");

        assertTrue(StorageManager.getInstance().saveUriToStatusFolder(context, status));
        // The copy is expected to keep the source's file name.
        File saved = new File(context.getFilesDir(), "WAStatus/c.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }
}
