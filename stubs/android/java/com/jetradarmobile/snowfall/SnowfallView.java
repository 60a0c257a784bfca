// Stand-in for android-snowfall (com.jetradarmobile.snowfall.SnowfallView, not served): white flakes of
// random size and speed falling down the view and starting again at the top, while the view is shown.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {
    static final int FLAKES = 60;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();
    // Per flake: x, y and size as fractions of the view, speed in view heights per second, alpha.
    public final float[][] flakes = new float[FLAKES][5];
    public long lastFrame;

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        for (float[] flake : flakes) {
            reset(flake, random.nextFloat());
        }
    }

    private void reset(float[] flake, float y) {
        flake[0] = random.nextFloat();
        flake[1] = y;
        flake[2] = 0.004f + random.nextFloat() * 0.008f;
        flake[3] = 0.05f + random.nextFloat() * 0.15f;
        flake[4] = 150 + random.nextInt(106);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float seconds = lastFrame == 0L ? 0.0f : Math.min(now - lastFrame, 100L) / 1000.0f;
        lastFrame = now;
        int width = getWidth();
        int height = getHeight();
        for (float[] flake : flakes) {
            flake[1] += flake[3] * seconds;
            if (flake[1] > 1.0f) {
                reset(flake, 0.0f);
            }
            paint.setAlpha((int) flake[4]);
            canvas.drawCircle(flake[0] * width, flake[1] * height, flake[2] * width, paint);
        }
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        } else {
            lastFrame = 0L;
        }
    }
}
