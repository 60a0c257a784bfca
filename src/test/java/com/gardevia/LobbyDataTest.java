/*
 * Checks that the lobby header mirrors the account held by StandInServer. After a guest login as a
 * known player, the name, gold, gems and level texts on Dashboard are compared with that Player.
 * The Player's balance is then changed directly, and the test waits for the header to catch up.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class LobbyDataTest extends AppTest {

    /** The lobby's header shows the account the server holds, and follows the server's balance through the OFC poll. */
    @Test
    public void theLobbyShowsThePlayersNameGoldGemsAndLevelAsTheServerHoldsThem() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        // The stand-in's second player (level 4, 40 gems): not the new-account defaults.
        PrefrenceManager.editor.putString("PLAYERID", "stand-in-second-player").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        // The Player is looked up by the user id the app saved at login.
        Player p = StandInServer.player(PrefrenceManager.getUserId());
        assertEquals("Mira", p.name);
        assertEquals("Mira", text(dashboard, R.id.user_name));
        // Gold goes through formatNumber, so both sides use the app's number format.
        assertEquals(PrefrenceManager.formatNumber(p.gold), text(dashboard, R.id.chips_txt));
        assertEquals("40", text(dashboard, R.id.gems_txt));
        assertEquals("Lvl 4", text(dashboard, R.id.level_txt));

        // Only the server-side record changes here; the app learns of it on its own, so the next
        // check waits up to 15 s.
        p.addGold(2_500, "Test");
        p.addGems(5, "Test");
        assertTrue(runUntil(() -> text(dashboard, R.id.chips_txt).equals(PrefrenceManager.formatNumber(p.gold)), 15000));
        // 40 + 5 = 45; this is asserted without waiting, once the gold text has caught up.
        assertEquals("45", text(dashboard, R.id.gems_txt));
    }

    /**
     * Reads the text of the view with this id; it throws ClassCastException if that view is not a
     * TextView.
     */
    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
