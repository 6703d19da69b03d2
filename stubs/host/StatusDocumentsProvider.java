/*
 * Host stand-in, not part of the app: the system's external-storage documents provider
 * (authority com.android.externalstorage.documents), which Robolectric does not have. On SDK 30+
 * the app reads WhatsApp's statuses through it (a tree grant on primary:Android/media, then
 * DocumentFile.fromTreeUri(...).listFiles()/getName/getType/length/lastModified/getUri and
 * ContentResolver.openInputStream/query on the document URIs). Own code written from those calls.
 * It serves the local folder named by the system property "status.dir" as the primary storage
 * volume: document id "primary:Android/media/x" is the file ${status.dir}/Android/media/x.
 * It answers the DocumentsContract URIs (.../document/ID, .../document/ID/children, with or
 * without a /tree/ID prefix) as a plain ContentProvider, because android.provider.DocumentsProvider
 * refuses the query form Robolectric's ContentResolver hands to providers.
 * Registered only by the start runner and tests, in one line:
 *   Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
 * TREE_URI is the Android/media tree a user picks in the system folder picker.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class StatusDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final Uri TREE_URI = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Android/media");

    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String documentId(Uri uri) {
        List<String> paths = uri.getPathSegments();
        return paths.size() == 2 && "tree".equals(paths.get(0)) ? paths.get(1) : DocumentsContract.getDocumentId(uri);
    }

    private static File file(String documentId) throws FileNotFoundException {
        String base = System.getProperty("status.dir");
        // Only the primary volume is served, while the external-storage provider also serves
        // removable volumes under their own ids.
        if (base == null || !documentId.startsWith("primary:") || documentId.contains("..")) {
            throw new FileNotFoundException("no document " + documentId + " (status.dir=" + base + ")");
        }
        File f = new File(base, documentId.substring("primary:".length()));
        if (!f.exists()) throw new FileNotFoundException(f.getPath());
        return f;
    }

    private static String mimeType(File f) {
        if (f.isDirectory()) return Document.MIME_TYPE_DIR;
        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) return mime;
        return ext.equals("mp4") ? "video/mp4" : ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, String documentId, File f) {
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_MIME_TYPE, mimeType(f))
                .add(Document.COLUMN_DISPLAY_NAME, f.getName())
                .add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                .add(Document.COLUMN_FLAGS, f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_DELETE)
                .add(Document.COLUMN_SIZE, f.isDirectory() ? null : f.length());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        try {
            // Any document is served, inside the tree or not, while DocumentsProvider throws a
            // SecurityException for ids outside the granted tree.
            String id = documentId(uri);
            File f = file(id);
            if ("children".equals(uri.getLastPathSegment())) {
                File[] children = f.listFiles();
                String prefix = id.endsWith(":") ? id : id + "/";
                if (children != null) for (File child : children) addRow(cursor, prefix + child.getName(), child);
            } else {
                addRow(cursor, id, f);
            }
        } catch (FileNotFoundException | RuntimeException e) {
            // an unknown document gives an empty cursor
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeType(file(documentId(uri)));
        } catch (FileNotFoundException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
