/*
 * Image view whose drawing is clipped to a rounded rectangle matching its current size. The radius
 * starts at 6 dp converted to pixels and can be changed with setRadius. The path and rectangle are
 * fields reused across every onDraw call rather than allocated per frame.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for GIF tiles (GifAdapter): Glide draws the GIF into it, and its corners are clipped
 * round.
 */
public class CornersGifView extends AppCompatImageView {
    public float radius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public CornersGifView(Context context) {
        this(context, null);
    }

    public CornersGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6 dp corners.
        radius = 6 * getResources().getDisplayMetrics().density;
        // Set after super, so it overrides any scale type given in XML.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // invalidate schedules a redraw so the next onDraw uses the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current width and height, so a resized view still gets
        // matching corners.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing; without restore, the clip
        // would carry over to later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
