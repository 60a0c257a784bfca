/*
 * Checks the free chips video in the lobby. The entry shows 500, and tapping it must credit 500
 * gold on the server with a history entry typed "Video Reward". The lobby's gold text must follow,
 * and the button must stay disabled until dialogDurationMillis of clock time has passed, after
 * which a second video pays again.
 */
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
import stubs.server.Player;
import stubs.server.StandInServer;

public class LobbyVideoChipsTest extends AppTest {

    /** The free chips video: once the ad's reward is earned, the server credits 500 gold and the lobby shows it; after its cooldown, again. */
    @Test
    public void aWatchedFreeChipsVideoAddsGold() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "video-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player p = StandInServer.player(PrefrenceManager.getUserId());
        long before = p.gold;
        TextView gold = (TextView) dashboard.findViewById(R.id.chips_txt);
        // The entry's label shows the reward before anything is tapped.
        assertEquals("500", ((TextView) dashboard.findViewById(R.id.free_chips_txt)).getText().toString());

        tap(dashboard.coinImage);
        assertTrue(runUntil(() -> p.gold == before + 500, 10000));
        assertTrue(runUntil(() -> gold.getText().toString().equals(PrefrenceManager.formatNumber(before + 500)), 10000));
        // Entry 0 of the player's gold history carries the type "Video Reward" in its "tp" field.
        assertEquals("Video Reward", p.goldHistory.get(0).path("tp").asText());
        assertFalse("the video cools down", dashboard.coinImage.isEnabled());

        // Advancing exactly the cooldown re-enables the button.
        run(dashboard.dialogDurationMillis);
        assertTrue("for five minutes", dashboard.coinImage.isEnabled());
        tap(dashboard.coinImage);
        // Two rewards: before + 500 + 500 = before + 1000.
        assertTrue(runUntil(() -> gold.getText().toString().equals(PrefrenceManager.formatNumber(before + 1000)), 10000));
        assertEquals(before + 1000, p.gold);
    }
}
