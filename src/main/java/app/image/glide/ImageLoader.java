/*
 * Loads remote images into ImageViews through Glide, with one method for each display style. Each
 * method starts with GlideApp.with on the application context. Most merge default options that
 * prefer RGB_565 and disallow hardware bitmaps, then set the source, scaling, drawables and disk
 * cache strategy before into starts the load. Only loadWithRetry uses the shared retriedUrls and
 * handler, to reload a failing url once.
 */
package app.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * The holder class delays creating the shared instance until the first getInstance call. The
 * public constructor still allows separate instances, each with its own retriedUrls.
 */
public class ImageLoader {
    public ImageLoader(){}
    /**
     * Holds every url that has already been retried. The shown code only adds entries, so a url
     * gets one retry for the life of this loader.
     */
    public final Set<String> retriedUrls = new HashSet<>();
    /**
     * Handler() binds to the Looper of the creating thread, so the loader must be constructed on a
     * thread with a Looper, and retries run on that thread.
     */
    public final Handler handler = new Handler();
    public static class InstanceHolder{
        public static ImageLoader instance = new ImageLoader();
    }
    public static ImageLoader getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 加载失败时重试一次，同一地址不重复重试
     */
    public void loadWithRetry(final ImageView view, final String url){
        final Context context = view.getContext().getApplicationContext();
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                //同一地址只重试一次
                if (retriedUrls.add(url)) {
                    // Every failing url is remembered, so failures of other urls in between do
                    // not let it retry again.
                    // The retry is posted instead of run inside the callback, and it clears the memory cache of
                    // Glide before loading again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Glide requires clearMemory on the main thread, which holds when the
                            // handler was created there.
                            GlideApp.get(context).clearMemory();
                            // Trace: the first failure adds the url and posts one retry. If the
                            // retry fails too, add returns false, nothing is posted, and the
                            // failure stands.
                            loadWithRetry(view, url);
                        }
                    });
                }
                // Returning false lets Glide go on to the target's own failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        // skipMemoryCache(true) together with DiskCacheStrategy.NONE stops any cached copy from
        // being reused, so each attempt, the retry included, fetches and decodes the url again.
        GlideApp.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig())
                .load(url)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(listener)
                .into(view);
    }

    /**
     * 加载时设置占位图
     */
    public void loadWithPlaceholder(ImageView view, String url, int placeholder){
        // Only error receives placeholder, so the view shows it after a failure and not during the
        // load.
        GlideApp.with(view.getContext().getApplicationContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig())
                .load(url)//URL路径
                .fitCenter()
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * 简单加载，不设置请求选项
     */
    public void loadSimple(Context context, String url, ImageView view){
        // With no applyDefaultRequestOptions, this chain keeps the manager's current defaults.
        GlideApp.with(context.getApplicationContext())
                .load(url)//URL路径
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 加载gif
     */
    public void loadGif(String url, ImageView view, int resId){
        // asGif comes before load, so the builder decodes a GifDrawable. A source that is not a
        // GIF fails and shows resId.
        GlideApp.with(view.getContext().getApplicationContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig())
                .asGif()
                .load(url)
                .placeholder(resId)
                .error(resId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(view);
    }


    /**
     * 按指定尺寸加载gif
     */
    public void loadGifSized(String url, ImageView view, int width, int height, int res){
        // fitCenter before load still applies, because load only sets the source.
        GlideApp.with(view.getContext().getApplicationContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig())
                .asGif()
                .fitCenter()
                .load(url)
                .placeholder(res)
                .error(res)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(width, height)
                .into(view);
    }

    /**
     * 加载圆角图片
     */
    public void loadRounded(Context context, String url, ImageView view, int round, int res){
        // round is in dp, and the transformation converts it to pixels with the display density.
        GlideApp.with(context.getApplicationContext())
                .load(url)//URL路径
                .placeholder(res)
                .error(res)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new RoundedCornersTransformation(round))//圆角尺寸
                .into(view);
    }

    /**
     * Despite the name, this goes through load like the others, so the chain is an AppRequestBuilder
     * of Drawable, not of Bitmap.
     */
    public void loadAsBitmap(Context context, String url, ImageView view, int placeHolder){
        // centerCrop fills the view and trims the overflow: a 400x200 image in a 100x100 view is
        // scaled to 200x100 and cut to its middle 100x100.
        GlideApp.with(context.getApplicationContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig())
                .load(url)
                .centerCrop()
                .placeholder(placeHolder)
                .error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(view);
    }
}
