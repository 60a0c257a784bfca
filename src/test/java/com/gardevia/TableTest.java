package com.gardevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;
import stubs.server.Table;

/**
 * The card table's tests: from the launcher with a saved guest login to the lobby, then play now to
 * the table. At the table the looper's clock keeps the wall clock's pace, frame by frame, so the
 * app's deal and card animations, its turn ring and the server's table timers run together.
 */
public abstract class TableTest extends AppTest {

    /** The lobby that play now left for the table. */
    public static Dashboard lobby;

    /**
     * Lobby, play now, the table opens; the computer player sits down and the deal (the stand-in's
     * shuffle from {@code seed}) ends with ten cards in the hand views.
     */
    public static Playing seat(long seed) {
        return seat(seed, 0);
    }

    /** The same, the player's gold raised by {@code extraGold} in the lobby first (play now stakes the highest table bet it covers). */
    public static Playing seat(long seed, long extraGold) {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "table-device-1").commit();
        launch();
        lobby = awaitScreen(Dashboard.class, 60000);
        run(1000);
        addGold(extraGold);
        return playNow(seed);
    }

    /** Raises the player's gold on the server; the lobby learns it from its poll. */
    public static void addGold(long gold) {
        if (gold <= 0)
            return;
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        me.addGold(gold, "Test");
        assertTrue(runUntil(() -> PrefrenceManager.getChips() == me.gold, 15000));
    }

    /** The lobby's play now: the table opens, the computer player sits down and the deal (shuffle from {@code seed}) shows. */
    public static Playing playNow(long seed) {
        Table.shuffleSeed = seed;
        tap(lobby.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 30000);
        awaitDeal(playing, new ArrayList<>());
        return playing;
    }

    /**
     * Waits for a deal of ten cards other than {@code previous} to show in the hand views. The deal's
     * card animations hand on to each other at the very frame the last one ends, so they run with
     * frames that move the clock on by themselves; from then on frames only come when the clock gets
     * there (the turn ring's animator would otherwise run its whole length at once), so animations,
     * the turn ring and the server's timers keep one pace.
     */
    public static void awaitDeal(Playing playing, List<String> previous) {
        ShadowChoreographer.setPaused(false);
        assertTrue("no deal", runUntil(() -> playing.handCards2.size() == 10 && !playing.handCards2.equals(previous)
                && visibleCards(playing) == 10, 30000));
        ShadowChoreographer.setPaused(true);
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

    /** Waits (at the wall clock's pace) until the app starts the screen, then creates it with the app's intent. */
    public static <T extends Activity> T awaitStarted(Class<T> screen, long timeoutMillis) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()))
                    started[0] = next;
            return started[0] != null;
        }, timeoutMillis);
        assertNotNull(screen.getSimpleName() + " was not started", started[0]);
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Taps a view a second after the last tap (the table takes one tap a second), then lets the app go on a moment. */
    public static void press(View view) {
        waitFor(() -> false, 1000);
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
