/*
 * Horizontal strip of tab views that paints a coloured underline under the selected tab and a
 * full-width divider along the bottom. A pager-style caller passes setScroll the current position
 * and the fraction scrolled toward the next tab. onDraw then interpolates both the underline's
 * edges and its colour between those two tabs. Colours come from an external ColorProvider when
 * one is set, and otherwise from the built-in TabColors list, which cycles; setColors clears the
 * external provider so that list takes over. Each setter invalidates the view, so the next frame
 * reflects the new state.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import xdt.statussaver.downloadstatus.savestatus.view.tabs.SlidingTabLayout;

public class TabIndicator extends LinearLayout {
    public final int dividerHeight;
    public final int indicatorHeight;
    public final Paint indicatorPaint;
    public final Paint dividerPaint;
    public int selectedPosition;
    public float positionOffset;
    public SlidingTabLayout.ColorProvider colorProvider;

    private static final int DEFAULT_DIVIDER_THICKNESS_DPS = 0;
    private static final int DEFAULT_INDICATOR_THICKNESS_DPS = 3;

    public final int dividerColor;
    public final TabColors defaultColors;

    public float inset = 0;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this call neither the underline nor the
        // divider would ever be painted.
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // Keeps the theme foreground's RGB values but sets alpha to 0x26, which is 38 of 255,
        // about 15 percent opacity.
        dividerColor = TabIndicator.withAlpha(outValue.data, (byte) 0x26);

        defaultColors = new TabColors();
        defaultColors.setColors(0xFF33B5E5);

        // Zero dp times any density is 0 px, so the divider rectangle drawn at the end of onDraw
        // has zero height.
        dividerHeight = (int) (DEFAULT_DIVIDER_THICKNESS_DPS * density);
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);

        // Converts 3 dp to whole pixels, for example 3 × 2.0 density = 6 px tall, truncated toward
        // zero.
        indicatorHeight = (int) (DEFAULT_INDICATOR_THICKNESS_DPS * density);
        indicatorPaint = new Paint();
    }

    public void setScroll(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setColorProvider(SlidingTabLayout.ColorProvider colorProvider) {
        this.colorProvider = colorProvider;
        invalidate();
    }

    public void setColors(int... colors) {
        this.colorProvider = null;
        defaultColors.setColors(colors);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        final SlidingTabLayout.ColorProvider provider = colorProvider != null ? colorProvider : defaultColors;

        if (childCount > 0) {
            // Needs selectedPosition to be a valid child index; setScroll does not check the
            // range.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = provider.getColor(selectedPosition);

            // Interpolates only while partway toward a following tab; on the last tab the
            // underline stays under that tab.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = provider.getColor(selectedPosition + 1);
                if (color != nextColor) {
                    // With offset 0.25 each channel is next × 0.25 + current × 0.75; for example a
                    // red of 200 moving toward 0 gives 150.
                    color = TabIndicator.blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // For example, left 0 moving toward nextLeft 200 at offset 0.25 gives 0.25 × 200 +
                // 0.75 × 0 = 50, cast to int.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            // Apply inset if specified
            float indicatorLeft = left;
            float indicatorRight = right;
            // A positive inset narrows the underline from both sides, for example 10 turns 0..200
            // into 10..190; a negative inset widens it.
            if (inset != 0) {
                indicatorLeft += inset;
                indicatorRight -= inset;
            }

            canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorRight, height,
                    indicatorPaint);
        }

        // Drawn after the underline, over the full width, and drawn even when there are no
        // children.
        canvas.drawRect(0, height - dividerHeight, getWidth(), height, dividerPaint);
    }

    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // The blended colour is always fully opaque, because Color.rgb drops any alpha the inputs
        // had.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static class TabColors implements SlidingTabLayout.ColorProvider {

        public int[] colors;

        @Override
        public final int getColor(int position) {
            // Cycles through the list: with 2 colours, position 5 uses index 5 % 2 = 1. The array
            // must not be empty, or the modulo throws ArithmeticException.
            return colors[position % colors.length];
        }

        public void setColors(int... colors) {
            this.colors = colors;
        }

        public TabColors() {
        }
    }
}
