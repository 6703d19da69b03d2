package app.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

import d.b.a.m.b_2;
import d.b.a.m.n.j_2;
import d.b.a.q.g_2;
import d.b.a.q.h_2;

/**
 * The holder class delays creating the shared instance until the first getInstance call. The
 * public constructor still allows separate instances, each with its own lastUrl.
 */
public class ImageLoader {
    public ImageLoader(){}
    public String lastUrl = "";
    /**
     * Handler() binds to the Looper of the thread that first creates the instance, and it throws
     * if that thread has none. Retries run on that thread.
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
        // The posted retry keeps references to this context and to the view until it runs.
        final Context context = view.getContext().getApplicationContext();
        g_2<Drawable> listener = new g_2<Drawable>() {
            @Override
            public boolean d(@Nullable GlideException e, Object model, d.b.a.q.l.h_2<Drawable> target, boolean isFirstResource) {
                //同一地址只重试一次
                if (!url.equals(lastUrl)) {
                    // Only the last failing url is remembered. After a different url fails, an
                    // earlier url can retry once more.
                    lastUrl = url;
                    // The retry is posted instead of run inside the callback, and it calls b on
                    // the request manager before loading again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            GlideApp.getRequestManager(context).b();
                            loadWithRetry(view, url);
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean e(Drawable resource, Object model, d.b.a.q.l.h_2<Drawable> target, d.b.a.m.a_2 dataSource, boolean isFirstResource) {
                return false;
            }
        };
        GlideApp.getGlideRequests(context)
                .applyRequestOptions(new h_2()
                .k(b_2.PREFER_RGB_565)
                .f())
                .p(url)
                .dontTransition()
                .g(j_2.b)
                .e0(true)
                .withListener(listener)
                .v0(view);
    }

    /**
     * 加载时设置占位图
     */
    public void loadWithPlaceholder(ImageView view, String url, int placeholder){
        GlideApp.getGlideRequests(view.getContext().getApplicationContext())
                .applyRequestOptions(new h_2()
                        .k(b_2.PREFER_RGB_565)
                        .f())
                .p(url)//URL路径
                .dontTransition()
                .i(placeholder)
                .g(j_2.b)
                .v0(view);
    }

    /**
     * 简单加载，不设置请求选项
     */
    public void loadSimple(Context context, String url, ImageView view){
        GlideApp.getGlideRequests(context.getApplicationContext())
                .p(url)//URL路径
                .autoClone()
                .g(j_2.a)
                .v0(view);
    }

    /**
     * 加载gif
     */
    public void loadGif(String url, ImageView view, int resId){
        GlideApp.getGlideRequests(view.getContext().getApplicationContext())
                .applyRequestOptions(new h_2()
                        .k(b_2.PREFER_RGB_565)
                        .f())
                .asGif()
                .z0(url)
                .V(resId)
                .i(resId)
                .g(j_2.e)
                .v0(view);
    }


    /**
     * 按指定尺寸加载gif
     */
    public void loadGifSized(String url, ImageView view, int width, int height, int res){
        GlideApp.getGlideRequests(view.getContext().getApplicationContext())
                .applyRequestOptions(new h_2()
                        .k(b_2.PREFER_RGB_565)
                        .f())
                .asGif()
                .dontTransition()
                .z0(url)
                .V(res)
                .i(res)
                .g(j_2.e)
                .U(width, height)
                .v0(view);
    }

    /**
     * 加载圆角图片
     */
    public void loadRounded(Context context, String url, ImageView view, int round, int res){
        GlideApp.getGlideRequests(context.getApplicationContext())
                .p(url)//URL路径
                .V(res)
                .i(res)
                .g(j_2.e)
                .f0(new RoundedCornersTransformation(round))//圆角尺寸
                .v0(view);
    }

    /**
     * Despite the name, this goes through p like the others, so the chain is an AppRequestBuilder
     * of Drawable, not of Bitmap.
     */
    public void loadAsBitmap(Context context, String url, ImageView view, int placeHolder){
        GlideApp.getGlideRequests(context.getApplicationContext())
                .applyRequestOptions(new h_2()
                        .k(b_2.PREFER_RGB_565)
                        .f())
                .p(url)
                .autoClone()
                .V(placeHolder)
                .i(placeHolder)
                .g(j_2.e)
                .v0(view);
    }
}
