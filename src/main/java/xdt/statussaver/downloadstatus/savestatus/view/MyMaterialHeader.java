/*
 * Draws a pull-to-refresh header for SmartRefreshLayout. It shows a Material spinner inside a
 * circle that slides down with the pull and, when enabled, a filled curved wave across the top.
 * onMoving() turns each pull offset into wave geometry (pullHeight, overScroll) and into the
 * spinner's trim, arrow, rotation and the circle's position, and dispatchDraw() paints the wave
 * beneath the child circle. onReleased() starts the spinner, while onFinish() stops it, shrinks
 * the circle and sets finished. The next PullDownToRefresh in onStateChanged() restores the circle
 * and clears finished.
 */
package xdt.statussaver.downloadstatus.savestatus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.header.material.CircleImageView;
import com.scwang.smart.refresh.header.material.MaterialProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import xdt.statussaver.downloadstatus.savestatus.R;

public class MyMaterialHeader extends SimpleComponent implements RefreshHeader {

    public MaterialProgressDrawable progressDrawable;
    public ImageView circleView;
    public int circleSize;
    public Path wavePath;
    public Paint wavePaint;
    /**
     * Shared between onFinish(), which sets it, onStateChanged(), which clears it, and the guard
     * in onMoving().
     */
    public boolean finished;
    public int pullHeight;
    /**
     * Pull distance beyond the header height; it pushes the wave's curve control point further
     * down.
     */
    public int overScroll;
    public boolean enableWave = false;
    /**
     * Last state from onStateChanged(); it is null until the first change arrives.
     */
    public RefreshState state;

    public MyMaterialHeader(Context context) {
        this(context, null);
    }

    public MyMaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // circle background color
        int color_main = 0xfffafafa;

        mSpinnerStyle = SpinnerStyle.MatchLayout;

        setMinimumHeight(SmartUtil.dp2px(100));

        progressDrawable = new MaterialProgressDrawable(this);
        // The circle behind the spinner takes color_main from CircleImageView below.
        progressDrawable.setAlpha(255);
        // All five scheme entries are the same green, so the spinner keeps one color as it cycles.
        progressDrawable.setColorSchemeColors(0xff01D959, 0xff01D959, 0xff01D959, 0xff01D959, 0xff01D959);

        circleView = new CircleImageView(context, color_main);
        circleView.setImageDrawable(progressDrawable);
        // The circle starts fully transparent, and onMoving() raises its alpha as the pull grows.
        circleView.setAlpha(0f);
        addView(circleView);

        final DisplayMetrics defaultDisplayMetrics = this.getResources().getDisplayMetrics();
        // This is 40dp in pixels, for example 120 at density 3.0. It sets the circle's exact
        // measured size and scales its translation and fade-in.
        circleSize = (int) (40 * defaultDisplayMetrics.density);

        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);

        // The attributes are read by their MaterialHeader styleable index names.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialHeader);

        enableWave = ta.getBoolean(R.styleable.MaterialHeader_mhShowBezierWave, enableWave);

        wavePaint.setColor(ta.getColor(R.styleable.MaterialHeader_mhPrimaryColor, 0xFF11BBFF));
        // A shadow is applied only when mhShadowRadius is set. Shadow layers on non-text drawing need
        // software rendering on older hardware-accelerated pipelines.
        if (ta.hasValue(R.styleable.MaterialHeader_mhShadowRadius)) {
            int mhShadowRadius = ta.getDimensionPixelOffset(R.styleable.MaterialHeader_mhShadowRadius, 0);
            int mhShadowColor = ta.getColor(R.styleable.MaterialHeader_mhShadowColor, 0xff000000);
            wavePaint.setShadowLayer(mhShadowRadius, 0, 0, mhShadowColor);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        ta.recycle();

    }

    @Override
    public void
    onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (this.enableWave) {
            // With header height 300, offset 450 gives pullHeight 300 and overScroll 150, and
            // offset 200 gives 200 and 0. A redraw is posted because the wave is painted in
            // dispatchDraw().
            pullHeight = Math.min(offset, height);
            overScroll = Math.max(0, offset - height);
            postInvalidate();
        }
        // This reads as isDragging || (!running && !finished). During a drag the circle always
        // follows; after release it follows only until the spinner runs or onFinish() has run.
        if (isDragging || !progressDrawable.isRunning() && !finished) {
            if (state != RefreshState.Refreshing) {
                // Maps the pull fraction 0.4..1 onto 0..1. Offset 0.7*height gives (0.7-0.4)*5/3 =
                // 0.5, an offset at or beyond height gives 1, and anything below 0.4*height gives
                // 0.
                float percentX = (float) Math.max(Math.min(1, Math.abs(1f * offset / height)) - 0.4, 0) * 5 / 3;
                // Only pull past the header height counts, capped at two heights and then
                // quartered. Offset 2*height gives 0.25, so tensionPercent = (0.25 - 0.0625)*2 =
                // 0.375; below height the result is 0.
                double tensionSlingshotPercent = Math.max(0, Math.min(Math.abs(offset) - height, height * 2) / (float) height) / 4f;
                float tensionPercent = (float) (tensionSlingshotPercent - Math.pow(tensionSlingshotPercent, 2)) * 2;

                progressDrawable.showArrow(true);
                progressDrawable.setStartEndTrim(0f, Math.min(0.8f, percentX * 0.8f));
                progressDrawable.setArrowScale(Math.min(1f, percentX));
                // At offset equal to height the rotation is (-0.25 + 0.4 + 0)*0.5 = 0.075, and at
                // 2*height it is (-0.25 + 0.4 + 0.75)*0.5 = 0.45.
                progressDrawable.setProgressRotation((-0.25f + percentX * 0.4f + tensionPercent * 2) * 0.5f);
            }
            // The circle follows the pull one-for-one, then at half speed. With circleSize 120,
            // offset 100 gives min(100, 110) = 100 and offset 300 gives min(300, 210) = 210.
            circleView.setTranslationY(Math.min((float) offset, offset / 2f + circleSize / 2f));
            // The circle is fully opaque once offset reaches a quarter of circleSize, for example
            // 30px for a 120px circle.
            circleView.setAlpha(Math.min(1f, 4 * (float) offset / circleSize));
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (this.enableWave) {
            // After reset() the path starts at the origin and runs down the left edge to
            // pullHeight. A quadratic curve then reaches the right edge with its control point
            // 1.9*overScroll lower, and the path returns to the top-right. Filling closes it along
            // the top edge.
            wavePath.reset();
            wavePath.lineTo(0, pullHeight);
            wavePath.quadTo(getMeasuredWidth() / 2f, pullHeight + overScroll * 1.9f, getMeasuredWidth(), pullHeight);
            wavePath.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(wavePath, wavePaint);
        }
        // Children are drawn after the wave, so the circle sits on top of it.
        super.dispatchDraw(canvas);

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        final ImageView circleView = this.circleView;
        // Stored so onMoving() leaves the drawable untouched while Refreshing.
        this.state = newState;
        switch (newState) {
            case PullDownToRefresh:
                // A new pull undoes the zero scale set in onFinish() and clears finished, so onMoving() updates
                // the circle again.
                finished = false;
                circleView.setVisibility(View.VISIBLE);
                circleView.setTranslationY(0);
                circleView.setScaleX(1f);
                circleView.setScaleY(1f);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        ImageView circleView = this.circleView;
        progressDrawable.stop();
        // Both axes scale toward 0 through the view's property animator; onStateChanged() sets
        // them back to 1 on the next pull.
        circleView.animate().scaleX(0).scaleY(0);
        // Blocks onMoving() from moving the circle while it shrinks, until the next PullDownToRefresh.
        finished = true;
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressDrawable.start();
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if (!enableWave) {
            kernel.requestDefaultTranslationContentFor(this, false);
        }
        if (isInEditMode()) {
            // In the layout preview only, both values become half the height, so the editor shows
            // a wave and onLayout() places the circle.
            pullHeight = overScroll = height / 2;
        }
    }

    @Override
    public void onLayout(boolean isContentLayout, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }

        View mCircleView = circleView;
        int width = getMeasuredWidth();
        int circleWidth = mCircleView.getMeasuredWidth();
        int circleHeight = mCircleView.getMeasuredHeight();
        if (isInEditMode() && pullHeight > 0) {
            int offset = pullHeight - circleHeight / 2;
            // The circle is centered horizontally with its middle at pullHeight. Width 1080,
            // circle 120 and pullHeight 300 give bounds 480, 240, 600, 360.
            mCircleView.layout((width / 2 - circleWidth / 2), offset, (width / 2 + circleWidth / 2), offset + circleHeight);

            progressDrawable.showArrow(true);
            progressDrawable.setStartEndTrim(0f, 0.8f);
            progressDrawable.setArrowScale(1f);
            mCircleView.setAlpha(1f);
            mCircleView.setVisibility(View.VISIBLE);
        } else {
            // Normally parked just above the top edge; translationY from onMoving() brings it into view.
            mCircleView.layout((width / 2 - circleWidth / 2), -circleHeight, (width / 2 + circleWidth / 2), 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        View mCircleView = circleView;
        // The circle is always measured as an exact circleSize square, which onLayout() reads
        // back.
        mCircleView.measure(MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY));
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Only the first color is used, and an empty array leaves the wave color unchanged.
        if (colors.length > 0) {
            wavePaint.setColor(colors[0]);
        }
    }

}
