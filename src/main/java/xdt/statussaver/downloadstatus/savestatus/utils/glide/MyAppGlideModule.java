/*
 * Sets up Glide at startup with a 5MB memory cache, a 20MB disk cache in a GlideDisk folder, and
 * RGB_565 as the preferred decode format. The folder sits under the files directory when external
 * storage is mounted, and under the cache directory otherwise. The same path is also written to
 * StorageManager.downloadPath.
 */
package xdt.statussaver.downloadstatus.savestatus.utils.glide;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import app.share.StorageManager;

import xdt.statussaver.downloadstatus.savestatus.MApp;

/**
 * Glide 配置：内存缓存、磁盘缓存路径与默认解码格式
 * 磁盘缓存目录：
 *  - 外部存储已挂载时：应用 files 目录下的 /GlideDisk
 *  - 否则：应用缓存目录下的 /GlideDisk
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    /**
     * Evaluated when the module is constructed, so the MApp instance must already exist then.
     */
    public String filesDirPath = MApp.getInstance()
            .getApplicationContext()
            .getFilesDir()
            .getAbsolutePath();

    public String cacheDirPath = null;
    public String glideDiskPath; // 磁盘缓存路径

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // Must be set before diskCacheDir runs below, or the unmounted branch would produce the
        // path "null/GlideDisk".
        cacheDirPath = context.getCacheDir().getPath();

        // 内存缓存上限 5MB
        builder.setMemoryCache(new LruResourceCache(5 * 1024 * 1024));

        glideDiskPath = diskCacheDir() + "/GlideDisk";
        StorageManager.downloadPath = glideDiskPath;

        // 20 * 1024 * 1024 is 20,971,520 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(
                glideDiskPath,
                20 * 1024 * 1024));

        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory for
        // images without transparency.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False skips GlideModule entries declared in the manifest.
        return false;
    }

    /**
     * 返回磁盘缓存目录
     */
    public final String diskCacheDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return filesDirPath;
        }
        return cacheDirPath;
    }
}
