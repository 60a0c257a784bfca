/*
 * Draws a circular seek bar and turns drags around its ring into an integer value scaled by
 * maxProgressDegree. A position is held as a degree angle, measured clockwise from the top between
 * rotationStart and endAngle, and as matching radians. The constructor, setters and touch handler
 * set the angle, calculateValueFromAngle turns it into the text shown in the middle, and
 * calculatePointerPosition caches the thumb offset that onDraw reads. onMeasure must run before
 * drawing and touch handling, because it sets the center and radius they rely on. During a drag
 * the overflow and underflow flags pin the pointer at either end of the arc, and an attached
 * listener is told of presses, changes and releases.
 */
package com.gardevia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.renbezo.callbacks.StyleIds;

public class HoloCircleSeekBar extends View {
    /**
     * x of the previous touch event relative to the center; onTouchEvent compares it with the
     * current x to tell which way the finger crosses the top of the ring.
     */
    public float lastX;
    /**
     * Top-left corner of the thumb bitmap relative to the view center, set only by
     * calculatePointerPosition and read by onDraw.
     */
    public float[] mmCircleCords;
    public Drawable thumbDrawable;
    public int thumbWidth;
    public int thumbHeight;
    public OnSeekChangeListener listener;
    /**
     * Half the measured side length; the canvas translation in onDraw and the touch coordinates
     * both use it as the origin.
     */
    public float center;
    /**
     * Radius of the ring's center line, kept mmRadius inside the view edge so the pointer circle
     * fits.
     */
    public float circleRadius;
    /**
     * Current value as a decimal string; getValue and the listener calls parse it back, so it must
     * always hold an integer.
     */
    public String text;
    public RectF circleBound = new RectF();
    public boolean inTouch = false;
    /**
     * Value reported at the end of the arc; values scale linearly with the angle's distance from
     * rotationStart.
     */
    public int maxProgressDegree = 100;
    public int initPosition = -1;
    /**
     * Set while a drag has carried the finger past the end of the arc; it pins the pointer just
     * short of endAngle and the value at maxProgressDegree until cleared. It and underflow are
     * never true together, because every branch that sets one first requires the other to be
     * clear.
     */
    public boolean overflow = false;
    /**
     * Angle of the finger at the previous move event; starts at endAngle and is not reset when a
     * new press begins.
     */
    public int lastAngle = 0;
    /**
     * Counterpart of overflow for the start of the arc: pins the pointer at rotationStart and the
     * value at 0.
     */
    public boolean underflow = false;
    /**
     * Current pointer angle in degrees clockwise from the top; this initialiser and the one for
     * rotationStart are overwritten by the constructor.
     */
    public int angle = 360;
    public int rotationStart = 270;
    public RectF centerOval = new RectF();
    public boolean textEnabled = true;
    public Rect bounds = new Rect();
    public int mmWidth;
    public float mmRadius;
    public int textSize;
    public int endAngle;
    public int reachedColor;
    public int mmTrackColor;
    public int mmThumbColor;
    public int pointerHaloColor;
    public int fillColor;
    public int textColor;
    public Paint ringPaint;
    public Paint pointerHaloPaint;
    public Paint textPaint;
    public Paint pointerPaint;
    public Paint fillPaint;
    public Paint reachedPaint;
    /**
     * The same position as angle, in radians, as produced by calculateRadiansFromAngle or
     * Math.atan2; it is the only position kept in saved instance state.
     */
    public float angleRadians;

    /**
     * Callbacks from onTouchEvent: a start on each press, a change after each move carrying the
     * value parsed from text and true, and a stop on release.
     */
    public interface OnSeekChangeListener {
        void onPointsChanged(HoloCircleSeekBar holoCircleSeekBar, int i, boolean z);

        void onStartTrackingTouch(HoloCircleSeekBar holoCircleSeekBar);

        void onStopTrackingTouch(HoloCircleSeekBar holoCircleSeekBar);
    }

    public HoloCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indices passed to the getters below are positions in StyleIds.styleIds, so they must
        // stay in step with that array's order; no getter may follow recycle.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleIds.styleIds, 0, 0);
        this.mmWidth = attributes.getInteger(12, 0);
        this.mmRadius = attributes.getDimension(6, 8.0f);
        this.maxProgressDegree = attributes.getInteger(3, 100);
        String reachedColorAttr = attributes.getString(11);
        String trackColorAttr = attributes.getString(13);
        String thumbColorAttr = attributes.getString(4);
        String pointerHaloColorAttr = attributes.getString(5);
        String fillColorAttr = attributes.getString(1);
        String textColorAttr = attributes.getString(9);
        this.textSize = attributes.getDimensionPixelSize(10, 25);
        this.initPosition = attributes.getInteger(2, 0);
        this.rotationStart = attributes.getInteger(8, 0);
        this.endAngle = attributes.getInteger(0, 360);
        this.textEnabled = attributes.getBoolean(7, true);
        this.lastAngle = this.endAngle;
        // Example: rotationStart 90, endAngle 360, maxProgressDegree 100 and initPosition 0 give
        // 270 / 90 = 3.0 and 100 / 3.0 = 33.3, so initPosition becomes 33. With rotationStart 0 a
        // negative initPosition divides by zero in float, the ratio is infinite and the result is
        // 0.
        if (this.initPosition < this.rotationStart) {
            this.initPosition = (int) (this.maxProgressDegree
                    / ((float) (this.endAngle - this.rotationStart) / this.rotationStart));
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so each
        // colour below falls back to a fixed value in that case.
        if (reachedColorAttr != null) {
            try {
                this.reachedColor = Color.parseColor(reachedColorAttr);
            } catch (IllegalArgumentException e) {
                this.reachedColor = -12303292;
            }
        } else {
            this.reachedColor = -12303292;
        }
        if (trackColorAttr != null) {
            try {
                this.mmTrackColor = Color.parseColor(trackColorAttr);
            } catch (IllegalArgumentException e) {
                this.mmTrackColor = -16711681;
            }
        } else {
            this.mmTrackColor = -16711681;
        }
        if (thumbColorAttr != null) {
            try {
                this.mmThumbColor = Color.parseColor(thumbColorAttr);
            } catch (IllegalArgumentException e) {
                this.mmThumbColor = -16711681;
            }
        } else {
            this.mmThumbColor = -16711681;
        }
        if (pointerHaloColorAttr != null) {
            try {
                this.pointerHaloColor = Color.parseColor(pointerHaloColorAttr);
            } catch (IllegalArgumentException e) {
                this.pointerHaloColor = -16711681;
            }
        } else {
            this.pointerHaloColor = -12303292;
        }
        // With no fill colour attribute, fillColor keeps its default 0, a fully transparent
        // colour, so the filled wedge in onDraw does not show.
        if (fillColorAttr != null) {
            try {
                this.fillColor = Color.parseColor(fillColorAttr);
            } catch (IllegalArgumentException e) {
                this.fillColor = -16711681;
            }
        }
        if (textColorAttr != null) {
            try {
                this.textColor = Color.parseColor(textColorAttr);
            } catch (IllegalArgumentException e) {
                this.textColor = -16711681;
            }
        } else {
            this.textColor = -16711681;
        }
        attributes.recycle();
        this.ringPaint = new Paint(1);
        this.ringPaint.setShader(null);
        this.ringPaint.setColor(this.mmTrackColor);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(this.mmWidth);
        Paint ovalPaint = new Paint(1);
        ovalPaint.setColor(-16711681);
        ovalPaint.setAlpha(204);
        this.pointerHaloPaint = new Paint(1);
        this.pointerHaloPaint.setColor(this.pointerHaloColor);
        this.pointerHaloPaint.setStrokeWidth(this.mmRadius + 10.0f);
        this.textPaint = new Paint(65);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(this.textSize);
        this.pointerPaint = new Paint(1);
        this.pointerPaint.setStrokeWidth(this.mmRadius);
        this.pointerPaint.setColor(this.mmThumbColor);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(this.fillColor);
        this.fillPaint.setAntiAlias(true);
        this.reachedPaint = new Paint(1);
        this.reachedPaint.setColor(this.reachedColor);
        this.reachedPaint.setStyle(Paint.Style.STROKE);
        this.reachedPaint.setStrokeWidth(this.mmWidth);
        Paint centerPaint = new Paint(1);
        centerPaint.setColor(-1);
        centerPaint.setStyle(Paint.Style.FILL);
        double initDegrees = 90.0;
        // Maps initPosition to 360 * initPosition / maxProgressDegree degrees: with
        // maxProgressDegree 100 and initPosition 25, 360 / 4.0 = 90, initDegrees is 180 and the
        // angle 90. Zero, or any value at or above maxProgressDegree, leaves the angle at 0.
        if (this.initPosition != 0 && this.initPosition < this.maxProgressDegree) {
            initDegrees = 90.0 + 360.0 / ((double) this.maxProgressDegree / this.initPosition);
        }
        this.angle = (int) initDegrees - 90;
        if (this.angle > this.endAngle) {
            this.angle = this.endAngle;
        }
        this.angleRadians = calculateRadiansFromAngle(this.angle <= this.endAngle ? this.angle : this.endAngle);
        // The shown value comes from the angle through calculateValueFromAngle, so with a nonzero
        // rotationStart it is not initPosition itself.
        setTextFromAngle(calculateValueFromAngle(this.angle));
        invalidate();
    }

    private void setTextFromAngle(int value) {
        this.text = String.valueOf(value);
    }

    // Angle 0 points to the top of the circle.
    public final float calculateRadiansFromAngle(int degrees) {
        // Adds 270 degrees because radian 0 points right on screen and y grows downwards: 0
        // becomes 3π/2 with cos 0 and sin -1, the top, and 90 becomes 2π, the right side, so
        // angles run clockwise.
        return (float) ((double) (degrees + 270) * 6.283185307179586 / 360.0);
    }

    /**
     * Inverse of calculateRadiansFromAngle, for atan2 results in -π..π and for its own outputs
     * beyond one turn. A touch straight above gives -π/2, turns -0.25 then 0.75, and 270 - 270 =
     * 0; a touch to the right gives 0, then -270, then 90. Fractions of a degree are truncated.
     */
    public final int calculateAngleFromRadians(float radians) {
        float turns = (float) ((double) radians / 6.283185307179586);
        int degrees = (int) ((turns < 0.0f ? turns + 1.0f : turns) * 360.0f - 270.0f);
        return degrees < 0 ? degrees + 360 : degrees;
    }

    /**
     * Scales the angle's distance from rotationStart by maxProgressDegree over the arc length, in
     * float because degrees is a float. With rotationStart 0, endAngle 360 and maxProgressDegree
     * 100, 90 degrees gives ratio 4 and value 25; degrees equal to rotationStart make the ratio
     * infinite and the value 0, and degrees below it give a negative value.
     */
    public final int calculateValueFromAngle(float degrees) {
        float ratio = (this.endAngle - this.rotationStart) / (degrees - this.rotationStart);
        return (int) (this.maxProgressDegree / ratio);
    }

    /**
     * Must be called after any change to angleRadians or circleRadius, since onDraw only reads the
     * cached result; a new array is stored each time.
     */
    public final void calculatePointerPosition() {
        // This is the thumb bitmap's top-left corner relative to the view center. It is shifted
        // back by half of thumbWidth and thumbHeight, using integer division.
        float pointerX = (float) (Math.cos(this.angleRadians) * this.circleRadius) - this.thumbWidth / 2;
        float pointerY = (float) (Math.sin(this.angleRadians) * this.circleRadius) - this.thumbHeight / 2;
        this.mmCircleCords = new float[]{pointerX, pointerY};
    }

    public int getMaxValue() {
        return this.maxProgressDegree;
    }

    /**
     * Parses the stored text rather than recomputing from the angle, so it returns whatever the
     * last setter or touch event wrote, including maxProgressDegree or 0 while a drag is pinned.
     */
    public int getValue() {
        return Integer.valueOf(this.text);
    }

    protected void onDraw(Canvas canvas) {
        // Everything below uses center-relative coordinates. mmCircleCords is first set in
        // onMeasure, and thumbDrawable is never assigned in this class, so both must be set before
        // the first draw.
        canvas.translate(this.center, this.center);
        // Canvas.drawArc measures start angles clockwise from the positive x axis, so adding 270
        // puts angle 0 at the top as in calculateRadiansFromAngle; this draws the whole track from
        // rotationStart to endAngle.
        canvas.drawArc(this.circleBound, this.rotationStart + 270, this.endAngle - this.rotationStart, false, this.ringPaint);
        // Reached part of the ring, with its sweep capped at the full arc when angle exceeds
        // endAngle.
        canvas.drawArc(this.circleBound, this.rotationStart + 270,
                this.angle > this.endAngle ? (float) (this.endAngle - this.rotationStart) : this.angle - this.rotationStart,
                false, this.reachedPaint);
        canvas.drawCircle(this.mmCircleCords[0], this.mmCircleCords[1], this.mmRadius, this.pointerHaloPaint);
        canvas.drawCircle(this.mmCircleCords[0], this.mmCircleCords[1], (float) (this.mmRadius / 1.2), this.pointerPaint);
        // Same sweep as the reached arc but with useCenter true, so it fills a wedge to the
        // center; drawn after the pointer circles, it covers them where they overlap.
        canvas.drawArc(this.circleBound, this.rotationStart + 270,
                this.angle > this.endAngle ? (float) (this.endAngle - this.rotationStart) : this.angle - this.rotationStart,
                true, this.fillPaint);
        // A new bitmap is allocated on every draw and the drawable rendered into it;
        // Bitmap.createBitmap rejects a width or height of 0, so thumbWidth and thumbHeight must
        // be positive before drawing.
        Bitmap bitmap = Bitmap.createBitmap(this.thumbWidth, this.thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas thumbCanvas = new Canvas(bitmap);
        this.thumbDrawable.setBounds(0, 0, this.thumbWidth, this.thumbHeight);
        this.thumbDrawable.draw(thumbCanvas);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(-16711681);
        canvas.drawBitmap(bitmap, this.mmCircleCords[0], this.mmCircleCords[1], bitmapPaint);
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.bounds);
        if (this.textEnabled) {
            // Centres the text horizontally by its measured width and vertically by half its bound
            // height, using integer division, around the ring center, which is the origin after
            // the translate.
            canvas.drawText(this.text, this.circleBound.centerX() - this.textPaint.measureText(this.text) / 2.0f,
                    this.circleBound.centerY() + this.bounds.height() / 2, this.textPaint);
        }
    }

    /**
     * Forces a square: specs allowing 400 by 600 give size 400, center 200 and, with mmRadius 8, a
     * ring radius of 192 and circleBound from -192 to 192. The pointer offset is refreshed here
     * because it depends on circleRadius.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        setMeasuredDimension(size, size);
        this.center = size * 0.5f;
        this.circleRadius = this.center - this.mmRadius;
        this.circleBound.set(-this.circleRadius, -this.circleRadius, this.circleRadius, this.circleRadius);
        this.centerOval.set(-this.circleRadius / 2.0f, -this.circleRadius / 2.0f,
                this.circleRadius / 2.0f, this.circleRadius / 2.0f);
        calculatePointerPosition();
    }

    /**
     * Expects the Bundle built by onSaveInstanceState; only the radians are stored, and the angle,
     * text and pointer offset are rebuilt from them, while overflow and underflow are not kept.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("parent"));
        this.angleRadians = bundle.getFloat("angle");
        this.angle = calculateAngleFromRadians(this.angleRadians);
        setTextFromAngle(calculateValueFromAngle(this.angle));
        calculatePointerPosition();
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable d = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parent", d);
        bundle.putFloat("angle", this.angleRadians);
        return bundle;
    }

    /**
     * Touch coordinates are shifted to the view center so atan2 gives the angle around the ring;
     * returning true for every event keeps move and up events coming to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - this.center;
        float y = event.getY() - this.center;
        switch (event.getAction()) {
            // A press jumps the pointer to the touched angle. Past endAngle the angle is clamped
            // and overflow set, and then the text and pointer keep their previous state; the start
            // callback runs either way.
            case MotionEvent.ACTION_DOWN:
                this.angleRadians = (float) Math.atan2(y, x);
                this.overflow = false;
                this.underflow = false;
                this.inTouch = true;
                this.angle = calculateAngleFromRadians(this.angleRadians);
                if (this.angle > this.endAngle) {
                    this.angle = this.endAngle;
                    this.overflow = true;
                }
                if (!this.overflow) {
                    setTextFromAngle(calculateValueFromAngle(this.angle));
                    calculatePointerPosition();
                    invalidate();
                }
                if (this.listener != null) {
                    this.listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.inTouch = false;
                if (this.listener != null) {
                    this.listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a press on this view set inTouch.
                if (this.inTouch) {
                    this.angleRadians = (float) Math.atan2(y, x);
                    int currentAngle = calculateAngleFromRadians(this.angleRadians);
                    int previousAngle = this.lastAngle;
                    // Detect the pointer crossing past the end or before the start of the arc
                    if (previousAngle > currentAngle && currentAngle < 60 && x > this.lastX && previousAngle > 60) {
                        // Example with rotationStart 0 and endAngle 360: a finger moving right
                        // across the top from 350 to 5 degrees passes the first test and sets
                        // overflow, and one moving left from 10 to 350 passes the next and sets
                        // underflow. Only the first matching branch runs.
                        if (!this.overflow && !this.underflow) {
                            this.overflow = true;
                        }
                    } else if (previousAngle >= this.rotationStart && previousAngle <= 90
                            && currentAngle <= 359 && currentAngle >= 270 && x < this.lastX) {
                        if (!this.underflow && !this.overflow) {
                            this.underflow = true;
                        }
                    } else if (currentAngle >= this.endAngle && !this.underflow && previousAngle < currentAngle) {
                        // Reaching endAngle while the angle is still growing also pins at the end.
                        this.overflow = true;
                    } else if (currentAngle < this.endAngle && this.overflow && previousAngle > this.endAngle) {
                        this.overflow = false;
                    } else if (currentAngle < this.rotationStart && previousAngle > currentAngle && !this.overflow) {
                        // A falling angle below rotationStart pins at the start.
                        this.underflow = true;
                    } else if (this.underflow && previousAngle < currentAngle
                            && currentAngle > this.rotationStart && currentAngle < this.endAngle) {
                        // Underflow ends once the finger moves clockwise with its angle back
                        // inside the arc.
                        this.underflow = false;
                    }
                    // Pinned states report the end values directly instead of computing them:
                    // overflow shows maxProgressDegree with the pointer one degree short of
                    // endAngle, and underflow shows 0 at rotationStart.
                    if (this.overflow) {
                        this.angle = this.endAngle - 1;
                        setTextFromAngle(this.maxProgressDegree);
                        this.angleRadians = calculateRadiansFromAngle(this.angle);
                        calculatePointerPosition();
                    } else if (this.underflow) {
                        this.angle = this.rotationStart;
                        this.angleRadians = calculateRadiansFromAngle(this.angle);
                        setTextFromAngle(0);
                        calculatePointerPosition();
                    } else {
                        this.angle = calculateAngleFromRadians(this.angleRadians);
                        setTextFromAngle(calculateValueFromAngle(this.angle));
                        calculatePointerPosition();
                    }
                    invalidate();
                    // The listener gets the parsed text and true on every move, even when the
                    // value did not change.
                    if (this.listener != null) {
                        this.listener.onPointsChanged(this, Integer.parseInt(this.text), true);
                    }
                    // Stores the raw finger angle, not the pinned one, so the next move's crossing
                    // tests compare real finger positions.
                    this.lastAngle = currentAngle;
                }
                break;
        }
        // While dragging, stops a scrolling parent from taking over the gesture, so later moves
        // keep reaching this view.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Updated for every action, including press and release, so the first move compares
        // against the press position.
        this.lastX = x;
        return true;
    }

    /**
     * Treats the argument both as the shown value and as a degree angle: setInitPosition(90) shows
     * 90 and puts the pointer at 90 degrees, whatever maxProgressDegree is, with no clamping to
     * the arc.
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        setTextFromAngle(initPosition);
        this.angleRadians = calculateRadiansFromAngle(this.initPosition);
        this.angle = calculateAngleFromRadians(this.angleRadians);
        calculatePointerPosition();
        invalidate();
    }

    /**
     * Only the value changes; the pointer stays. With rotationStart 0 and endAngle 360, an angle
     * of 90 reads 25 at a maximum of 100 and 50 at 200.
     */
    public void setMax(int max) {
        this.maxProgressDegree = max;
        setTextFromAngle(calculateValueFromAngle(this.angle));
        calculatePointerPosition();
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener seekBarChangeListener) {
        this.listener = seekBarChangeListener;
    }

    /**
     * Maps value linearly onto the arc, then recomputes the text from the rounded angle. With
     * rotationStart 0, endAngle 360 and maxProgressDegree 100, value 33 gives 118.8, rounded to
     * 119, and text 100 / (360 / 119) = 33.05, shown as 33; 0 and maxProgressDegree go exactly to
     * the arc ends.
     */
    public void setValue(float value) {
        if (value == 0.0f) {
            this.angle = this.rotationStart;
        } else if (value == this.maxProgressDegree) {
            this.angle = this.endAngle;
        } else {
            double fraction = value / this.maxProgressDegree;
            this.angle = (int) Math.round(this.rotationStart + fraction * (this.endAngle - this.rotationStart));
        }
        this.angleRadians = calculateRadiansFromAngle(this.angle);
        setTextFromAngle(calculateValueFromAngle(this.angle));
        calculatePointerPosition();
        invalidate();
    }
}
