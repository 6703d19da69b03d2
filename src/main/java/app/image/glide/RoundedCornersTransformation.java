package app.image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import d.b.a.m.p.d.y;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends d.b.a.m.p.d.f_2 {

    public float radius;

    /**
     * cornerRadius is in dp and is scaled once by the system display density. For example, 8 at
     * density 2.0 gives a radius of 16 px.
     */
    public RoundedCornersTransformation(int cornerRadius) {
        this.radius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap c(@NonNull d.b.a.m.n.z.e_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, y.b(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {

    }

    public final Bitmap roundBitmap(d.b.a.m.n.z.e_2 mBitmapPool, Bitmap source) {
        // A null source passes through as null.
        if(source == null){
            return null;
        }

        // RGB_565 has no alpha channel, so pixels outside the rounded rect cannot be transparent.
        Bitmap result = mBitmapPool.d(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP plus a rect the size of the source maps source pixels one to one; nothing is
        // scaled here.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
