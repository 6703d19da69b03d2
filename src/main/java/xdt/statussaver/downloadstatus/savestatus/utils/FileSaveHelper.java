/*
 * Copies a file from the download directory into the MediaStore images collection on one
 * background thread and reports the outcome through LiveData. saveFileAsync stores the callback
 * and queues saveFile, which inserts an entry, streams the bytes and posts a SaveResult. The
 * observer hands the result to the callback on the main thread, once observe has been called with
 * a lifecycle owner. On Android Q and later the entry starts with IS_PENDING set, and
 * publishPending clears it using the uri and values of the last posted result.
 */
package xdt.statussaver.downloadstatus.savestatus.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.share.StorageManager;

/**
 * mediastore
 */
public class FileSaveHelper implements LifecycleObserver {
    public final ContentResolver resolver;
    public final ExecutorService executor;
    public final MutableLiveData<SaveResult> resultLiveData ;

    /**
     * Registered only by observe, so a helper built from a bare ContentResolver delivers no
     * callbacks until observe is called.
     */
    public final Observer<SaveResult> resultObserver = result-> dispatchResult(result);

    /**
     * One field, so each saveFileAsync call replaces the callback of an earlier save still in
     * flight.
     */
    public SaveCallback callback;

    public FileSaveHelper(AppCompatActivity owner) {
        this(owner.getContentResolver());
        observe(owner);
    }

    public FileSaveHelper(ContentResolver resolver) {
        this.resolver = resolver;
        // The single thread runs saves and flag clears one at a time in submission order, so a
        // publishPending queued after a save runs after that save.
        executor = Executors.newSingleThreadExecutor();
        resultLiveData = new MutableLiveData<>();
    }

    public static boolean supportsScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void saveFile(String filename){
        try {
            ContentValues values = new ContentValues();
            Uri uri = getTargetUri(values);
            Uri imageUri = writeToUri(filename, values, uri);
            // Any exception from insert, opening the streams or copying lands in the catch, which
            // posts a failure with the message and no uri or values.
            postResult(true, StorageManager.getInstance().getDownloadPath()+File.separatorChar+filename, null, imageUri, values);
        } catch (Exception exception){
            exception.printStackTrace();
            postResult(false, null, exception.getMessage(), null, null);
        }
    }

    public final void postResult(boolean success, String path, String message, Uri uri, ContentValues contentValues){
        // postValue may be called from the worker thread; if two results are posted before the
        // main thread runs, observers see only the later one.
        resultLiveData.postValue(new SaveResult(success, path, uri, message, contentValues));
    }

    private void dispatchResult(SaveResult result){
        if (callback != null)
            callback.onResult(result.success, result.path, result.errorMessage, result.uri);
    }

    private void clearPendingFlag(ContentResolver resolver){
        // Uses the last result set on the LiveData and does nothing if none exists.
        SaveResult target = resultLiveData.getValue();
        if (null != target){
            // The insert's ContentValues still hold DISPLAY_NAME and IS_PENDING 1, so they are
            // emptied and the update writes only IS_PENDING 0.
            target.values.clear();
            target.values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(target.uri, target.values, null, null);
        }
    }

    public final void observe(LifecycleOwner lifecycleOwner){
        resultLiveData.observe(lifecycleOwner, resultObserver);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @SuppressLint("InlinedApi")
    public final Uri getTargetUri(ContentValues contentValues){
        Uri uri;
        if (supportsScopedStorage()) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            // The flag keeps the new entry hidden from other apps until clearPendingFlag resets
            // it.
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return uri;
    }

    public void saveFileAsync(String name, SaveCallback callback){
        this.callback = callback;
        executor.submit(()->saveFile(name));
    }

    public final Uri writeToUri(String filename, ContentValues values, Uri uri) throws IOException {
        // DISPLAY_NAME goes into the caller's values object, which later travels inside the
        // SaveResult.
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        Uri target = resolver.insert(uri, values);
        // The entry gets the bytes of the file the result reports (getDownloadPath()/filename).
        try (OutputStream os = resolver.openOutputStream(target);
             InputStream is = new FileInputStream(new File(StorageManager.getDownloadPath(), filename))) {
            // Copies in 8192-byte chunks until read returns -1; try-with-resources closes both
            // streams even if a write fails.
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) != -1; ) os.write(buffer, 0, n);
        }
        return target;
    }

    @SuppressLint("InlinedApi")
    public void publishPending(ContentResolver resolver){
        if (supportsScopedStorage()){
            executor.submit(()-> clearPendingFlag(resolver));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release(){
        if (null != executor) {
            // shutdownNow interrupts a running copy and drops queued tasks; later submits are
            // rejected, so the helper can't be reused after its owner is destroyed.
            executor.shutdownNow();
        }
    }

    public interface SaveCallback{
        void onResult(boolean success, String url, String reason, Uri uri);
    }

    public static class SaveResult{
        public boolean success;
        public String errorMessage, path;
        public Uri uri;
        public ContentValues values;

        public SaveResult(boolean success, String path, Uri uri, String errorMessage, ContentValues contentValues) {
            this.success = success;
            this.path = path;
            this.uri = uri;
            this.errorMessage = errorMessage;
            this.values = contentValues;
        }

    }
}
