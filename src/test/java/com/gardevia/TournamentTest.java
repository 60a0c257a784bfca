package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.activity.Tournament;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Modes;
import stubs.server.Player;
import stubs.server.StandInServer;
import stubs.server.Table;

public class TournamentTest extends AppTest {

    @Test
    public void aJoinedTournamentsFirstTableEndsOnTheTournamentScreen() {
        // These short delays let players join, the table start, deal and time out turns within the
        // test's waits. The missed-turn limit of 1000 is far above what one table's timed-out
        // turns reach.
        Modes.botJoinMillis = 100;
        Modes.tournamentTimerSeconds = 1;
        Table.startSeconds = 1;
        Table.seatMillis = 500;
        Table.bootMillis = 500;
        Table.dealMillis = 1000;
        Table.botMillis = 300;
        Table.turnMillis = 1500;
        Table.resultMillis = 2000;
        Table.maxMissedTurns = 1000;
        // With these deals the player (his turns played out by the table on time-out) wins his first table.
        Table.shuffleSeed = 1L;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "tournament-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.tournament_rel));
        Tournament entry = awaitScreen(Tournament.class, 10000);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        long gold = player.gold;
        entry.tableList.measure(0, 0);
        entry.tableList.layout(0, 0, 1280, 720);
        tap(entry.tableList.getChildAt(0).findViewById(R.id.play_now));
        // Eight entries in round1Players means the computer players have filled the bracket around
        // the player.
        assertTrue(runUntil(() -> entry.round1Players.size() == 8, 20000));
        assertEquals(gold - 100, player.gold);
        Playing playing = awaitScreen(Playing.class, 30000);
        // Opening the table finishes the tournament entry screen.
        assertTrue(entry.isFinishing());
        // Ten or more cards in handCards2 shows the first deal has reached the app.
        assertTrue(runUntil(() -> playing.handCards2.size() >= 10, 20000));

        // The player's table: the round's winner goes on (the bracket again), its loser is out.
        Tournament after = awaitScreen(Tournament.class, 60000);
        // The table screen finishes when the tournament screen comes back.
        assertTrue(playing.isFinishing());
        // The player is matched by the user id of the saved guest login.
        assertTrue(after.round2Players.stream().anyMatch(p -> p.userId.equals(PrefrenceManager.getUserId())));
    }
}
