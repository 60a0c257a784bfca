package com.gardevia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Table;

/**
 * The card table's tests: from the launcher with a saved guest login to the lobby, then play now to
 * the table. At the table the looper's clock keeps the wall clock's pace, frame by frame, so the
 * app's deal and card animations, its turn ring and the server's table timers run together.
 */
public abstract class TableTest extends AppTest {

    /**
     * Lobby, play now, the table opens; the computer player sits down and the deal (the stand-in's
     * shuffle from {@code seed}) ends with ten cards in the hand views.
     */
    public static Playing seat(long seed) {
        // Frames only when the clock gets there (else each frame moves the clock on by itself).
        ShadowChoreographer.setPaused(true);
        Table.shuffleSeed = seed;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "table-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 15000);
        app.ui.callbacks.PlayingMessageHandler h0 = new app.ui.callbacks.PlayingMessageHandler(playing);
        Playing.uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), m -> { System.out.println("MSG " + m.what + " " + String.valueOf(m.obj).substring(0, Math.min(100, String.valueOf(m.obj).length())) + " clock " + SystemClock.uptimeMillis() + " real " + System.currentTimeMillis()); return h0.handleMessage(m); });
        waitFor(() -> playing.deckSize < 52, 20000);
        for (int k = 0; k < 40; k++) { android.view.animation.Animation an = playing.bottomDealCard.getAnimation(); System.out.println("F clock " + SystemClock.uptimeMillis() + " deck " + playing.deckSize + " dc " + playing.discardCount + " anim " + an + (an == null ? "" : " st " + an.getStartTime() + " started " + an.hasStarted() + " ended " + an.hasEnded() + " child1 " + ((android.view.animation.AnimationSet) an).getAnimations().get(1).hasEnded())); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15)); }
        assertTrue("no deal", waitFor(() -> visibleCards(playing) == 10, 30000));
        return playing;
    }

    /** Runs the main looper in frame steps at the wall clock's pace until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        long start = System.currentTimeMillis(), appStart = SystemClock.uptimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            while (SystemClock.uptimeMillis() - appStart < now - start)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame));
            if (condition.getAsBoolean()) return true;
            if (now - start > timeoutMillis) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Taps a view, then lets the app go on for a moment. */
    public static void press(View view) {
        view.performClick();
        waitFor(() -> false, 300);
    }

    public static int visibleCards(Playing playing) {
        int n = 0;
        for (View v : playing.handCards)
            if (v != null && v.getVisibility() == View.VISIBLE)
                n++;
        return n;
    }

    /** A tap on the hand card view at slot i (finger down and up). */
    public static void touch(Playing p, int i) {
        View v = p.handCards[i];
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> false, 100);
    }
}
