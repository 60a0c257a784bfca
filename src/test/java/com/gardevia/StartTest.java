/*
 * Checks a first launch with no stored login: it lands on LogIn, the guest button leads to the
 * Dashboard, and the lobby's chips label shows the player's gold from StandInServer.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LogIn;
import com.gardevia.util.PrefrenceManager;

import stubs.server.StandInServer;

public class StartTest extends AppTest {

    @Test
    public void firstStartLogsInAsGuestAndShowsTheLobbyWithThePlayersGold() {
        launch();
        LogIn logIn = awaitScreen(LogIn.class, 60000);
        tap(logIn.findViewById(R.id.guest_btn));
        Dashboard dashboard = awaitScreen(Dashboard.class, 60000);
        // The expected text goes through formatNumber, so the test holds for any starting gold.
        long gold = StandInServer.player(PrefrenceManager.getUserId()).gold;
        assertEquals(PrefrenceManager.formatNumber(gold), dashboard.chipsText2.getText().toString());
    }
}
