package com.gardevia;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.WeeklyWinner;
import com.gardevia.util.PrefrenceManager;

import stubs.server.Player;

public class WeeklyWinnerTest extends SocialLobby {

    @Test
    public void theLobbysButtonShowsThisWeekWithTheOwnRowAndLastWeeksWinners() {
        tap(lobby().findViewById(R.id.weekly_frm));
        WeeklyWinner weekly = awaitScreen(WeeklyWinner.class, 10000);
        // Slot 3 holds the player's own row, and the winners' first slot stays hidden on this tab.
        assertEquals(View.VISIBLE, weekly.rankFrames[3].getVisibility());
        assertEquals(me().name, weekly.playerNames[3].getText().toString());
        assertEquals("0", weekly.winChips[3].getText().toString());
        assertEquals(View.GONE, weekly.rankFrames[0].getVisibility());

        // The second tab switches to last week's winners: slot 0 appears and the own row hides.
        tap(weekly.tapButtons[1]);
        assertEquals(View.VISIBLE, weekly.rankFrames[0].getVisibility());
        assertEquals(View.GONE, weekly.rankFrames[3].getVisibility());
        assertEquals("Mira", weekly.playerNames[0].getText().toString());
        assertEquals(PrefrenceManager.formatNumber(50000), weekly.winChips[0].getText().toString());
    }

    @Test
    public void lastWeeksWinnerIsShownTheWinnersOnArrivalAndPaidOnce() {
        Dashboard dashboard = lobby("stand-in-second-player");
        Player mira = me();
        assertEquals("Mira", mira.name);
        WeeklyWinner weekly = awaitScreen(WeeklyWinner.class, 10000);
        assertEquals(View.GONE, weekly.rankFrames[3].getVisibility());
        assertEquals(View.VISIBLE, weekly.shareFbBtn.getVisibility());
        assertEquals("Mira", weekly.playerNames[0].getText().toString());
        long gold = mira.gold;
        // The first history entry carries the payout's type in tp and its amount in gold.
        assertEquals("Weekly Winner", mira.goldHistory.get(0).path("tp").asText());
        assertEquals(50000, mira.goldHistory.get(0).path("gold").asLong());

        tap(weekly.closeBtn);
        run(1000);
        tap(dashboard.findViewById(R.id.weekly_frm));
        WeeklyWinner again = awaitScreen(WeeklyWinner.class, 10000);
        assertEquals(View.VISIBLE, again.rankFrames[3].getVisibility());
        // Gold equal to the value read before the second visit shows the prize was not paid again.
        assertEquals(gold, mira.gold);
    }
}
