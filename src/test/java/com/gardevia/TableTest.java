package com.gardevia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Table;

/** The card table's tests: from the launcher with a saved guest login to the lobby, then play now to the table. */
public abstract class TableTest extends AppTest {

    /** Lobby, play now, the table opens; the bot sits down and the deal ends with ten cards in the hand views. */
    public static Playing seat(long seed) {
        Table.shuffleSeed = seed;
        // Animation frames must not move the app's clock ahead of the server's.
        ShadowChoreographer.setPaused(true);
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "table-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 15000);
        app.ui.callbacks.PlayingMessageHandler h = new app.ui.callbacks.PlayingMessageHandler(playing);
        Playing.uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), m -> { System.out.println("MSG " + m.what + " " + m.obj + " clock " + android.os.SystemClock.uptimeMillis() + " vis " + visibleCards(playing)); return h.handleMessage(m); });
        assertTrue("no deal", waitFor(() -> visibleCards(playing) == 10, 30000));
        return playing;
    }

    /**
     * Runs the main looper with its clock kept at the wall clock's pace (the table's timers on the
     * server and the app's turn ring then run out together) until the condition holds or the time is up.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long start = System.currentTimeMillis(), last = start;
        while (true) {
            long now = System.currentTimeMillis();
            long c0 = android.os.SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            long c1 = android.os.SystemClock.uptimeMillis();
            if (c1 - c0 > 2 * Math.max(1, now - last) + 50) { System.out.println("JUMP " + (c1 - c0) + " for " + (now - last)); }
            last = now;
            if (condition.getAsBoolean()) return true;
            if (now - start > timeoutMillis) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static int visibleCards(Playing playing) {
        int n = 0;
        for (android.view.View v : playing.handCards)
            if (v != null && v.getVisibility() == android.view.View.VISIBLE)
                n++;
        return n;
    }
}
