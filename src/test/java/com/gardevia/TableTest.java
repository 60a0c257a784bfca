package com.gardevia;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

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
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "table-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 15000);
        assertTrue("no deal", runUntil(() -> visibleCards(playing) == 10, 30000));
        return playing;
    }

    public static int visibleCards(Playing playing) {
        int n = 0;
        for (android.view.View v : playing.handCards)
            if (v != null && v.getVisibility() == android.view.View.VISIBLE)
                n++;
        return n;
    }
}
