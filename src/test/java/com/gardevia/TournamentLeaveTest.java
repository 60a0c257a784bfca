package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Tournament;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Modes;
import stubs.server.Player;
import stubs.server.StandInServer;

public class TournamentLeaveTest extends AppTest {

    @Test
    public void leavingBeforeTheStartRefundsTheFee() {
        Modes.botJoinMillis = 60_000;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "tournament-device-2").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.tournament_rel));
        Tournament tournament = awaitScreen(Tournament.class, 10000);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        long gold = player.gold;
        // Manual measure and layout give the list bound rows, so the first row's play now button
        // can be tapped.
        tournament.tableList.measure(0, 0);
        tournament.tableList.layout(0, 0, 1280, 720);
        tap(tournament.tableList.getChildAt(0).findViewById(R.id.play_now));
        // A single entry in round1Players means only the player has joined so far.
        assertTrue(runUntil(() -> tournament.round1Players.size() == 1, 10000));
        assertEquals(gold - 100, player.gold);

        tap(tournament.closeButton);
        assertTrue(tournament.exitDialog.isShowing());
        tap(tournament.exitDialog.findViewById(R.id.yes));
        assertTrue(runUntil(tournament::isFinishing, 10000));
        // The balance must equal the value read before joining, which means the whole fee was
        // refunded.
        assertEquals(gold, player.gold);
    }
}
