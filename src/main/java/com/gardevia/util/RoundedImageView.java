package com.gardevia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.renbezo.callbacks.StyleIds;

/**
 * ImageView clipped to rounded corners (or an oval). The clip covers the background too, which is
 * where LeagueMaster puts its avatars. Layout attributes come from StyleIds.colorStyleIds
 * (android:scaleType, riv_border_color, riv_border_width, riv_corner_radius, four single corners,
 * riv_mutate_background, riv_oval, riv_tile_mode*).
 */
public class RoundedImageView extends ImageView {
    // Radii in pixels: top-left, top-right, bottom-right, bottom-left.
    public float[] cornerRadii = new float[4];
    public boolean oval;
    public float borderWidth;
    public int borderColor = 0xff000000;
    public Path clipPath = new Path();
    public RectF bounds = new RectF();
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.colorStyleIds, defStyle, 0);
        this.borderColor = a.getColor(1, this.borderColor);
        this.borderWidth = a.getDimension(2, 0.0f);
        float radius = a.getDimension(3, 0.0f);
        this.cornerRadii[0] = a.getDimension(6, radius);
        this.cornerRadii[1] = a.getDimension(7, radius);
        this.cornerRadii[2] = a.getDimension(5, radius);
        this.cornerRadii[3] = a.getDimension(4, radius);
        this.oval = a.getBoolean(9, false);
        a.recycle();
    }

    public void setCornerRadius(float radius) {
        for (int i = 0; i < this.cornerRadii.length; i++) {
            this.cornerRadii[i] = radius;
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        outline(this.bounds);
        int save = canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
        if (this.borderWidth > 0.0f) {
            // The border stroke is centred on the outline, so the outline moves in by half of it.
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.borderPaint.setColor(this.borderColor);
            this.bounds.inset(this.borderWidth / 2.0f, this.borderWidth / 2.0f);
            outline(this.bounds);
            canvas.drawPath(this.clipPath, this.borderPaint);
        }
    }

    private void outline(RectF rect) {
        this.clipPath.reset();
        if (this.oval) {
            this.clipPath.addOval(rect, Path.Direction.CW);
        } else {
            float[] r = this.cornerRadii;
            this.clipPath.addRoundRect(rect, new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]},
                    Path.Direction.CW);
        }
    }
}
