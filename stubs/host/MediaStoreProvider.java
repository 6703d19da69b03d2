/*
 * Host stand-in, not part of the app: the system's media provider (authority "media", behind
 * android.provider.MediaStore), which Robolectric does not have. The app lists the phone's images
 * through it (the image picker: query of MediaStore.Images.Media.EXTERNAL_CONTENT_URI for DATA,
 * sorted by DATE_ADDED DESC) and adds a saved picture to the gallery (FileSaveHelper: insert into
 * MediaStore.Images.Media.getContentUri(VOLUME_EXTERNAL_PRIMARY), or EXTERNAL_CONTENT_URI below Q,
 * with DISPLAY_NAME and IS_PENDING, openOutputStream on the returned URI, update of IS_PENDING).
 * Own code written from those calls.
 * It serves the image files (png, jpg, jpeg, gif, webp, bmp) of the local folder named by the system
 * property "media.dir" as the images table of any volume (content://media/VOLUME/images/media):
 * one row per file with _ID (a number made from the file name; the row's URI ends in it), DATA (its
 * path), DISPLAY_NAME (its name) and DATE_ADDED (its last-modified time, in seconds); a sort order
 * ending in DESC gives the newest first, any other the oldest first; selections are not served.
 * insert creates the empty file named by DISPLAY_NAME and returns its row's URI; openFile opens that
 * file; update (IS_PENDING) changes nothing and counts the row.
 * Registered only by the start runner and tests, in one line:
 *   Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final String[] COLUMNS = {Media._ID, Media.DATA, Media.DISPLAY_NAME, Media.DATE_ADDED};

    @Override
    public boolean onCreate() {
        return true;
    }

    private static long id(File f) {
        // Ids come from a hash of the file name, not from a counter as MediaStore assigns them.
        return f.getName().hashCode() & 0x7fffffffL;
    }

    /** The image files of media.dir, or of the one row the URI names (content://media/VOLUME/images/media/ID). */
    private static List<File> images(Uri uri) {
        String base = System.getProperty("media.dir");
        File[] files = base == null ? null : new File(base).listFiles(f -> f.isFile() && f.getName().matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        if (uri.getPathSegments().size() == 4) {
            long id = ContentUris.parseId(uri);
            list.removeIf(f -> id(f) != id);
        }
        return list;
    }

    private static File file(Uri uri) throws FileNotFoundException {
        List<File> found = images(uri);
        if (uri.getPathSegments().size() != 4 || found.isEmpty()) throw new FileNotFoundException("no image " + uri + " (media.dir=" + System.getProperty("media.dir") + ")");
        return found.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        List<File> files = images(uri);
        if (sortOrder != null) {
            Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
            // Only a trailing DESC is read, so every sort order sorts by modification time.
            files.sort(sortOrder.trim().toUpperCase().endsWith("DESC") ? byDate.reversed() : byDate);
        }
        for (File f : files) {
            cursor.newRow()
                    .add(Media._ID, id(f))
                    .add(Media.DATA, f.getAbsolutePath())
                    .add(Media.DISPLAY_NAME, f.getName())
                    .add(Media.DATE_ADDED, f.lastModified() / 1000);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // This is always null, while MediaStore gives the MIME type of the item or the table.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String base = System.getProperty("media.dir");
        String name = values.getAsString(Media.DISPLAY_NAME);
        if (base == null || name == null) return null;
        File f = new File(base, new File(name).getName());
        try {
            f.getParentFile().mkdirs();
            f.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, id(f));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return images(uri).size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // MediaStore deletes the row, but this throws.
        throw new UnsupportedOperationException("not served");
    }
}
