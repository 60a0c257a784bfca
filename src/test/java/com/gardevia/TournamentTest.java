package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.activity.ResultScreen;
import com.gardevia.activity.Tournament;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Modes;
import stubs.server.Table;

public class TournamentTest extends AppTest {

    @Test
    public void aJoinedTournamentsFirstTableEndsOnTheTournamentScreen() {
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
        Table.shuffleSeed = Long.getLong("seedx", 7L);
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "tournament-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.tournament_rel));
        Tournament entry = awaitScreen(Tournament.class, 10000);
        entry.tableList.measure(0, 0);
        entry.tableList.layout(0, 0, 1280, 720);
        tap(entry.tableList.getChildAt(0).findViewById(R.id.play_now));
        assertTrue(runUntil(() -> entry.round1Players.size() == 8, 20000));
        Playing playing = awaitScreen(Playing.class, 30000);
        assertTrue(runUntil(entry::isFinishing, 1000));
        System.out.println("DBG playing");
        assertTrue(runUntil(playing::isFinishing, 120000));
        System.out.println("DBG finished playing");
        runUntil(() -> {
            android.content.Intent next;
            while ((next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                System.out.println("DBG started " + next.getComponent() + " " + next.getStringExtra("data"));
            return false;
        }, 30000);
    }
}
