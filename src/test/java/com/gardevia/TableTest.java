package com.gardevia;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Table;

/** The card table's tests: from the launcher with a saved guest login to the lobby, then play now to the table. */
public abstract class TableTest extends AppTest {

    /**
     * Lobby, play now, the table opens; the computer player sits down and the deal (with the stand-in's
     * shuffle from {@code seed}) ends with ten cards in the hand views.
     */
    public static Playing seat(long seed) {
        Table.shuffleSeed = seed;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "table-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        // The looper's clock runs far ahead of the server's (the table's endless animations move it on):
        // a turn ring of the config's length (TT) would lock the player out before the server's turn ends.
        GameState.defaultTimeout = 1_000_000;
        run(1000);
        tap(dashboard.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 15000);
        app.ui.callbacks.PlayingMessageHandler h = new app.ui.callbacks.PlayingMessageHandler(playing);
        Playing.uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), m -> { System.out.println("MSG " + m.what + " " + m.obj); return h.handleMessage(m); });
        assertTrue("no deal", runUntil(() -> visibleCards(playing) == 10, 30000));
        return playing;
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
        run(100);
    }
}
