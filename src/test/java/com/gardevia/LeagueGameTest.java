/*
 * Signs in a guest, gives Mira 40 league points, and opens the league screen, which lists her
 * first and offers a free game with a 500 entry. Tapping play shows the search frame with the
 * player's name, then the opponent Ada, then the Playing table, and the league screen finishes. On
 * the server the player then has one free game used, 10,500 gold, and a league table id equal to
 * Playing.tableId. Quests' search and versus delays are cut to 500 ms so these steps finish within
 * the waits.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LeagueMaster;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.Quests;
import stubs.server.StandInServer;

public class LeagueGameTest extends AppTest {

    @Test
    public void theLeaguesFreeGameSearchesAnOpponentAndOpensTheTable() {
        ShadowChoreographer.setPaused(true);
        Quests.leagueSearchMillis = Quests.leagueVsMillis = 500;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "league-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        Player mira = StandInServer.players().stream().filter(p -> p.name.equals("Mira")).findFirst().get();
        // Mira's points are set before the league screen opens, so its list is built with them.
        mira.leaguePoints = 40;
        run(1000);
        tap(dashboard.findViewById(R.id.league_frm));
        LeagueMaster league = awaitScreen(LeagueMaster.class, 15000);
        run(500);
        // The adapter's first position is the leader, read after a short run so the list has been
        // bound.
        View leader = league.infoRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", text(leader, R.id.rank));
        assertEquals("Mira", text(leader, R.id.player_name));
        assertEquals("40", text(leader, R.id.user_point));
        assertEquals("Play Free", league.playNowText.getText().toString());
        assertEquals("500", league.entryChip.getText().toString());
        assertEquals("GIN", league.valueTexts[0].getText().toString());
        run(1000);
        tap(league.playNowFrame);
        assertTrue("no search", runUntil(() -> league.searchingFrame.getVisibility() == View.VISIBLE, 10000));
        assertEquals(me.name, league.playerNameTexts[0].getText().toString());
        assertTrue("no opponent", runUntil(() -> league.playerNameTexts[1].getText().toString().equals("Ada"), 10000));
        Playing playing = awaitScreen(Playing.class, 15000);
        // Opening the table finishes the league screen.
        assertTrue(league.isFinishing());
        assertTrue("no opponent at the table", runUntil(() -> playing.players.size() == 2, 15000));
        // The season's free game: its entry is paid for the player, and this table counts for the league.
        assertEquals(1, me.leagueFreeGames);
        // The season's free game is counted, and the player's gold on the server is checked
        // against 10,500.
        assertEquals(10_500, me.gold);
        assertEquals(me.leagueTableId, Playing.tableId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
