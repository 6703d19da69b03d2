/*
 * Crops a Bitmap to the requested output size and redraws it with rounded corners, for Glide's
 * transform as in ImageLoader.loadRounded. transform first center-crops through
 * TransformationUtils. roundBitmap then paints the cropped bitmap as a shader into a rounded rect
 * on a pooled or new ARGB_8888 bitmap.
 */
package app.image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    public float radius;

    public RoundedCornersTransformation(int cornerRadius) {
        // The radius is given in dp and scaled by the system display density: 8 at a density of
        // 2.0 gives 16 px.
        this.radius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    public final Bitmap roundBitmap(BitmapPool mBitmapPool, Bitmap source) {
        if(source == null){
            return null;
        }

        // ARGB_8888 has an alpha channel, so pixels outside the rounded rect stay transparent.
        Bitmap result = mBitmapPool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rect matches the source size, so the shader paints the source only inside the curved
        // outline and leaves the corners empty.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
