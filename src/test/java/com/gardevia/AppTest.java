package com.gardevia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.SplashScreen;

import app.network.ScratchView;

import stubs.server.StandInServer;

/**
 * Runs the app as its host would: from its launcher SplashScreen, against the stand-in game server in
 * stubs/server, on the main looper of Robolectric whose clock moves while the test waits for the app.
 * Each test class runs in its own JVM (surefire reuseForks=false), since the app keeps its session in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Runs the main looper, moving its clock, until the condition holds or the time (real ms) is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void run(long appMillis) {
        for (long t = 0; t < appMillis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until the app starts the given screen, then creates, starts and resumes it with the app's intent. */
    public static <T extends Activity> T awaitScreen(Class<T> screen, long timeoutMillis) {
        final Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        assertNotNull(screen.getSimpleName() + " was not started", started[0]);
        System.out.println("reached " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** The app's launcher, started as the host starts it. */
    public static SplashScreen launch() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Scratches the view's cover off, row by row; it draws a frame before and after (no window renders here). */
    public static void scratch(ScratchView view) {
        Bitmap frame = Bitmap.createBitmap(view.dw, view.dh, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= view.dh; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.dw, y, 0));
        }
        view.draw(new Canvas(frame));
    }

    /** Taps a view as a player would. */
    public static void tap(View view) {
        view.performClick();
        run(300);
    }
}
