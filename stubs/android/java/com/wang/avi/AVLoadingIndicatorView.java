// Stand-in for AVLoadingIndicatorView (com.wang.avi.AVLoadingIndicatorView, com.wang.avi:library, not
// served): a "loading" indicator drawn as three white dots pulsing one after another while the view
// is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    static final long PERIOD_MS = 750L;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(cellWidth, height) / 2.0f;
        float centerY = getPaddingTop() + height / 2.0f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each dot swells and shrinks once per period, a third of a period after the one before.
            float phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(getPaddingLeft() + cellWidth * (i + 0.5f), centerY, radius * scale, paint);
        }
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
