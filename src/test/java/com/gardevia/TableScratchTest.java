package com.gardevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class TableScratchTest extends AppTest {
    @Test
    public void frames() {
        ShadowChoreographer.setPaused(true);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout f = new FrameLayout(a);
        a.setContentView(f);
        ImageView v = new ImageView(a);
        f.addView(v, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        final int[] ended = {0};
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(150);
        an.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation x) { System.out.println("start " + SystemClock.uptimeMillis()); }
            public void onAnimationEnd(Animation x) { ended[0] = 1; System.out.println("end " + SystemClock.uptimeMillis()); }
            public void onAnimationRepeat(Animation x) {}
        });
        v.startAnimation(an);
        System.out.println("frameDelay " + ShadowChoreographer.getFrameDelay());
        for (int i = 0; i < 100 && ended[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
        System.out.println("clock " + SystemClock.uptimeMillis() + " ended " + ended[0]);
    }
}
