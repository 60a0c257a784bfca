package com.gardevia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.renbezo.callbacks.StyleIds;

/**
 * TextView that draws an outline (stroke) and outer/inner shadows around its text. The look comes
 * from the layout attributes in StyleIds.layoutStyleIds (foreground, innerShadow*, outerShadow*,
 * stroke*, typeface); without them it draws like a plain TextView.
 */
public class MagicTextView extends TextView {
    public int strokeColor;
    public float strokeWidth;
    public float strokeMiter;
    public Paint.Join strokeJoin = Paint.Join.MITER;
    public float innerShadowRadius;
    public float innerShadowDx;
    public float innerShadowDy;
    public int innerShadowColor;
    public boolean frozen;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.layoutStyleIds, defStyle, 0);
        // Indices follow the attr order of the array: 0 foreground, 1-4 inner shadow, 5-8 outer
        // shadow, 9-12 stroke, 13 typeface.
        if (a.hasValue(0)) {
            setTextColor(a.getColor(0, getCurrentTextColor()));
        }
        if (a.hasValue(1)) {
            this.innerShadowColor = a.getColor(1, 0xff000000);
            this.innerShadowDx = a.getFloat(2, 0.0f);
            this.innerShadowDy = a.getFloat(3, 0.0f);
            this.innerShadowRadius = a.getFloat(4, 0.0f);
        }
        if (a.hasValue(5)) {
            setShadowLayer(a.getFloat(8, 0.0f), a.getFloat(6, 0.0f), a.getFloat(7, 0.0f), a.getColor(5, 0xff000000));
        }
        if (a.hasValue(9)) {
            this.strokeColor = a.getColor(9, 0xff000000);
            this.strokeWidth = a.getFloat(12, 1.0f);
            this.strokeMiter = a.getFloat(11, 10.0f);
            int join = a.getInt(10, 0);
            this.strokeJoin = join == 1 ? Paint.Join.BEVEL : join == 2 ? Paint.Join.ROUND : Paint.Join.MITER;
        }
        String typeface = a.getString(13);
        if (typeface != null) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.strokeWidth <= 0.0f && this.innerShadowRadius <= 0.0f) {
            super.onDraw(canvas);
            return;
        }
        // The outline and the inner shadow are extra passes of the same text layout with the
        // paint changed; frozen keeps the colour swaps from invalidating the view again.
        this.frozen = true;
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        if (this.strokeWidth > 0.0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            paint.setStrokeJoin(this.strokeJoin);
            paint.setStrokeMiter(this.strokeMiter);
            setTextColor(this.strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
        super.onDraw(canvas);
        if (this.innerShadowRadius > 0.0f) {
            paint.setMaskFilter(new BlurMaskFilter(this.innerShadowRadius, BlurMaskFilter.Blur.INNER));
            setTextColor(this.innerShadowColor);
            canvas.save();
            canvas.translate(this.innerShadowDx, this.innerShadowDy);
            super.onDraw(canvas);
            canvas.restore();
            paint.setMaskFilter(null);
            setTextColor(textColor);
        }
        this.frozen = false;
    }

    @Override
    public void invalidate() {
        if (!this.frozen) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!this.frozen) {
            super.requestLayout();
        }
    }
}
