package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.RoundedImageView;
import com.gardevia.util.VerticalTextView;

/**
 * The custom views inflate from the app's own layouts with their attributes read: the numbers in
 * app.renbezo.callbacks.StyleIds must be the ids aapt2 gives the attrs (res/values/public.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Playing's turn timers: ring width and colours from the layout; the ring runs as Playing sets it. */
    @Test
    public void playingsTimerRingReadsItsLayoutAttributes() {
        HoloCircleSeekBar timer = inflate(R.layout.activity_playing).findViewById(R.id.bottom_robot_timer);
        assertEquals(8, timer.mmWidth);
        assertEquals(8.0f, timer.reachedPaint.getStrokeWidth(), 0.0f);
        assertEquals(Color.parseColor("#4CAF50"), timer.reachedColor);
        assertEquals(0x55000000, timer.mmTrackColor);
        assertEquals(Color.parseColor("#FFD54F"), timer.mmThumbColor);
        assertEquals(0, timer.pointerHaloColor);
        assertFalse(timer.textEnabled);
        timer.setValue(25);
        assertEquals(90, timer.angle);
    }

    /** LiveTable's title is outlined from its attributes; its side tabs read top to bottom. */
    @Test
    public void liveTablesOutlinedTitleAndVerticalTabs() {
        View root = inflate(R.layout.activity_live_table);
        MagicTextView title = root.findViewById(R.id.title);
        assertEquals(4.0f, title.strokeWidth, 0.0f);
        assertEquals(Color.parseColor("#3E2723"), title.strokeColor);
        assertEquals(Paint.Join.ROUND, title.strokeJoin);
        VerticalTextView tab = root.findViewById(R.id.tap1);
        assertTrue(tab.topDown);
        assertEquals("CASH TABLE", tab.getText().toString());
        draw(title);
        draw(tab);
    }

    /** LeagueMaster's avatars have their corners rounded from the layout. */
    @Test
    public void leagueMastersAvatarsReadTheirCornerRadius() {
        RoundedImageView avatar = inflate(R.layout.activity_league_master).findViewById(R.id.circle_img1);
        for (float radius : avatar.cornerRadii)
            assertEquals(dp(20), radius, 0.01f);
        assertFalse(avatar.oval);
        draw(avatar);
    }

    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
