package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Lobby;
import stubs.server.Player;
import stubs.server.StandInServer;

public class LobbyHourlyBonusTest extends AppTest {

    /**
     * The magic box of a new account can be collected at once; collecting adds the bonus to the gold
     * shown and starts the next countdown, after which the box is collected again, doubled by a video.
     */
    @Test
    public void theMagicBonusIsCollectedWhenItsCountdownEnds() {
        Lobby.magicBonusMillis = 500; // the app counts it as one minute of its clock
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "hourly-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        TextView timer = (TextView) dashboard.findViewById(R.id.magic_timer_txt);
        TextView gold = (TextView) dashboard.findViewById(R.id.chips_txt);
        assertTrue("the box is ready", runUntil(() -> timer.getText().toString().equals("Collect"), 10000));
        Player p = StandInServer.player(PrefrenceManager.getUserId());
        long before = p.gold;

        tap(dashboard.magicImage);
        assertTrue(runUntil(() -> p.gold == before + 500, 10000));
        assertTrue(runUntil(() -> gold.getText().toString().equals(PrefrenceManager.formatNumber(before + 500)), 10000));
        assertFalse("counting down", dashboard.magicImage.isEnabled());
        assertTrue(timer.getText().toString().matches("00:0[01]:\\d\\d"));

        assertTrue("the countdown ends", runUntil(() -> timer.getText().toString().equals("Collect"), 30000));
        assertTrue(dashboard.magicImage.isEnabled());
        run(1000);
        tap(dashboard.doubleMagicImage); // collected doubled after a video
        assertTrue(runUntil(() -> gold.getText().toString().equals(PrefrenceManager.formatNumber(before + 1500)), 10000));
        assertEquals(before + 1500, p.gold);
    }
}
