/*
 * Draws a row of dots below a horizontal RecyclerView as a page indicator. Each item gets bottom
 * space, every item gets an unselected dot, and one selected dot marks the first visible page. The
 * selected dot slides toward the next dot in proportion to how far that page has scrolled out. It
 * expects a LinearLayoutManager and a set adapter.
 */
package app.network;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Taken from the system display metrics once, when the class loads, and used to turn dp values
     * into pixels.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    public final Interpolator interpolator;
    public final Paint dotPaint;
    /**
     * 16 dp, used as the height of the strip reserved under each item, not as a dot radius.
     */
    public final int dotRadiusPx;
    // Indicator colors
    public int selectedColor = Color.parseColor ("#9900C853");
    public int unselectedColor = Color.parseColor ("#FAFAFA");

    /**
     * Dots are 4 dp wide with an 8 dp gap, so their centres step 12 dp apart.
     */
    public final float dotSpacingBase = 4 * density;
    public final float dotDiameter = dotSpacingBase;
    public final float dotGap = 8 * density;

    public PageIndicatorDecoration() {
        // Specify the indicator's size
        dotRadiusPx = (int) (16 * density);

        interpolator = new AccelerateDecelerateInterpolator();
        dotPaint = new Paint();
        // The stroke is as wide as the dot and centred on a 2 dp radius, so each drawn dot covers
        // a radius of 4 dp.
        dotPaint.setStrokeWidth(dotDiameter);
        dotPaint.setStyle(Paint.Style.STROKE);
        // Turn on anti-aliasing
        dotPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // Set the size of the indicator to each item
        outRect.set(0, 0, 0, 0);
        // Reserves the 16 dp strip under every item for the dots.
        outRect.bottom = dotRadiusPx;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalDotWidth = dotDiameter * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotGap;
        float indicatorTotalWidth = totalDotWidth + paddingBetweenItems;
        // Example at density 1: 5 items give 5*4 + 4*8 = 52 px, so on a 360 px wide list the first
        // dot centre is at 154.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - dotRadiusPx / 2F;

        drawInactiveDots(canvas, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Returns NO_POSITION when nothing is laid out, and in that case only the unselected dots
        // are drawn.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        int right = activeChild.getRight();

        // scroll progress of the active page
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveDot(canvas, indicatorStartX, indicatorPosY, activePosition, progress);

    }

    private void drawInactiveDots(Canvas canvas, float indicatorStartX, float indicatorPosY, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotDiameter + dotGap;

        dotPaint.setColor(unselectedColor);

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {

            canvas.drawCircle(start, indicatorPosY, dotDiameter / 2F, dotPaint);
            start += itemWidth;

        }
    }

    private void drawActiveDot(Canvas canvas, float indicatorStartX, float indicatorPosY, int highlightPosition, float progress) {
        // width of item indicator including padding
        final float itemWidth = dotDiameter + dotGap;


        // offset for start of active indicator
        float activeIndicatorOffset = highlightPosition * itemWidth;

        // draw the circle according to the scroll
        dotPaint.setColor(selectedColor);
        // start = left + active offset + scroll offset
        if (progress == 0) {
            float start = indicatorStartX + activeIndicatorOffset;
            canvas.drawCircle(start, indicatorPosY, dotDiameter / 2F, dotPaint);

        } else {
            // Shifts the dot by progress times one 12 dp step. On page 2 at progress 0.5, the dot
            // sits halfway between the third and fourth dots.
            float start = dotGap * progress + dotDiameter * progress + (activeIndicatorOffset + indicatorStartX);
            canvas.drawCircle(start, indicatorPosY, dotDiameter / 2F, dotPaint);

        }

    }
}
