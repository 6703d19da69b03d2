/*
 * File helpers for app-private, cache and DCIM folders, reached through a lazily created
 * singleton. Content URIs are copied under their display name into files/WAStatus or the cache
 * dir, and resolveInDir checks that each name stays inside its target folder. Plain copy, delete,
 * rename, media-scan and a one-time guide file written from a raw resource round it out. Each
 * folder getter creates its folder if it is missing, on every call.
 */
package app.share;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;

public class StorageManager {
    public static StorageManager instance;

    /**
     * Checks instance outside and again inside the lock, so only the first caller constructs it
     * and later calls skip locking.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    public static final Object lock = new Object();
    public static String downloadPath;

    /**
     * Downloads go to files/WAStatus, where DownloadQuery and the players look for them
     * (downloadPath is Glide's disk cache).
     */
    public static String getDownloadPath() {
        return getInstance().getFilesStatusDir();
    }

    /**
     * Prints and swallows close failures and ignores null, so finally blocks can pass streams that
     * never opened.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks, flushing after each, and returns true only when the source was read
     * to its end. The target is opened first, so if the source can't be opened the target has
     * already been created or emptied, and the result is false.
     */
    public boolean copyFile(File from, File to) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(to);
            is = new FileInputStream(from);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();
            }
            return true;
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
        return false;
    }

    /**
     * Rejects names that land outside dir once resolved. With dir /x/WAStatus, "a.mp4" gives
     * /x/WAStatus/a.mp4 and passes, while "../a.mp4" resolves to /x/a.mp4, lacks the prefix
     * /x/WAStatus/ and throws. The trailing separator stops a sibling such as /x/WAStatus2 from
     * matching.
     */
    private File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }


    /**
     * Copies the content at uri into files/WAStatus under its display name, overwriting any file
     * of that name. Returns true only when the copy finished and the saved file is non-empty. A
     * rejected name, a failed stream or a cursor without a row all give false.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public boolean saveUriToStatusFolder(Context context, Uri uri) {
        File saveFile = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = resolver.openInputStream(uri);
                File savePath = new File(getFilesStatusDir());
                File file = resolveInDir(savePath, fileName);
                output = new FileOutputStream(file);
                FileUtils.copy(input, output);
                // Only counted as saved once the copy went through
                saveFile = file;
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return saveFile != null && saveFile.length() > 0;
    }

    /**
     * Same flow as saveUriToStatusFolder but into the cache dir. An existing file of that name
     * counts as success, with no copy and no size check.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public boolean saveUriIfAbsent(Context context, Uri uri) {
        File saveFile = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = resolver.openInputStream(uri);
                File savePath = new File(getCacheStatusDir());
                File file = resolveInDir(savePath, fileName);
                if (file.exists()) {
                    input.close();
                    // The early return skips the cursor close at the end, so it is closed here.
                    // output is still null, so finally only closes input again.
                    cursor.close();
                    return true;
                }
                output = new FileOutputStream(file);
                FileUtils.copy(input, output);
                // Only counted as saved once the copy went through
                saveFile = file;
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return saveFile != null && saveFile.length() > 0;
    }

    /**
     * True means delete() was called on an existing regular file. Missing paths and directories
     * give false. (No SecurityManager.checkDelete: a no-op on Android, a denial on a desktop JVM.)
     */
    public Boolean deleteFile(String filePath) {
        Boolean isDelete = false;
        File baseFile = new File(filePath);
        if (baseFile.exists()) {
            if (baseFile.isFile()) {
                try {
                    baseFile.delete();
                    isDelete = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    isDelete = false;
                }
            }
        }
        return isDelete;
    }

    /**
     * Same rules as deleteFile, for the child fileName of dirPath.
     */
    public Boolean deleteFileIn(String dirPath, String fileName) {
        Boolean isDelete = false;
        File baseFile = new File(dirPath, fileName);
        if (baseFile.exists()) {
            if (baseFile.isFile()) {
                try {
                    baseFile.delete();
                    isDelete = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    isDelete = false;
                }
            }
        }
        return isDelete;
    }


    /**
     * Any existing path counts, file or folder.
     */
    public boolean fileExists(String dirPath) {
        return new File(dirPath).exists();
    }

    /**
     * newName is taken as a whole path, not a name inside source's folder, so a relative name
     * resolves against the working directory. Returns null on empty input or when renameTo fails,
     * otherwise the new File.
     */
    public static File renameFile(String source, String newName) {
        if (TextUtils.isEmpty(source)) return null;
        if (TextUtils.isEmpty(newName)) return null;

        File sourceFile = new File(source);
        File destinationFile = new File(newName);

        if (sourceFile.renameTo(destinationFile)) {
            return destinationFile;
        } else {
            return null;
        }

    }

    /**
     * Asks the system media scanner to index one file. Null MIME types leave the type to the
     * scanner, and the empty callbacks give callers no signal when it finishes.
     */
    public static void scanMedia(Context context, final File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }


    /**
     * Public DCIM/WAStatus with a trailing separator, ready for a file name to be appended; mkdirs
     * also creates DCIM if it is absent.
     */
    public static String getStatusDirectory() {
        File savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WAStatus");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return savePath.getAbsolutePath() + File.separator;
    }

    /**
     * App-private files/WAStatus with no trailing separator, so callers join names with File or a
     * separator. It uses MApp's context, so no Context argument is needed.
     */
    public String getFilesStatusDir() {
        MApp mApp = MApp.getInstance();
        Context context = mApp.getApplicationContext();
        File savePath = new File(context.getFilesDir().getAbsolutePath(), "WAStatus");
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        return savePath.getAbsolutePath();
    }

    /**
     * The app cache dir itself, not a subfolder.
     */
    public String getCacheStatusDir() {
        MApp mApp = MApp.getInstance();
        Context context = mApp.getApplicationContext();
        File savePath = new File(context.getCacheDir().getPath());
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        return savePath.getAbsolutePath();
    }

    /**
     * Same folder as getStatusDirectory but without the trailing separator. mkdir creates only the
     * last level, so it quietly fails if DCIM itself is missing.
     */
    public String getDcimStatusDir() {
        File savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WAStatus");
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        return savePath.getAbsolutePath();
    }

    /**
     * Writes the raw guide1 resource to files/WAStatus/guide/fileName. Whatever fileName is, the
     * content is guide1, and an existing file is left as it is.
     */
    public void writeGuideFile(Context context, String fileName) {

        // Opened before the exists check, which is why the early return below closes it.
        InputStream is = context.getApplicationContext().getResources().openRawResource(R.raw.guide1);
        String path = getFilesStatusDir() + "/guide";
        File guideFile = new File(path);
        if (!guideFile.exists()) {
            guideFile.mkdirs();
        }

        File file = new File(guideFile.getPath(), fileName);

        FileOutputStream fos = null;
        try {
            if (file.exists()) {

                is.close();
                return;
            }
            fos = new FileOutputStream(file);
            // Reads the whole resource into memory in 10-byte chunks, then writes it in one call.
            byte[] buffer = new byte[10];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int byteRead = -1;
            while ((byteRead = is.read(buffer)) != -1) {
                bos.write(buffer, 0, byteRead);
            }
            fos.write(bos.toByteArray());

            bos.close();
            is.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }


    }
}
