package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.gardevia.activity.Playing;
import com.gardevia.activity.ResultScreen;
import com.gardevia.util.PrefrenceManager;

import stubs.server.Player;
import stubs.server.StandInServer;

public class TableResultTest extends TableTest {

    /**
     * Seed 58980: gin with the up-card against 78 deadwood, 103 points, the game (target 10) is won:
     * the result shows both players' rows, the gin and the win; the pot comes to the player's gold,
     * and the next game's deal follows once the result closes itself.
     */
    @Test
    public void theResultShowsBothScoresAndTheGoldAndTheNextRoundIsDealt() {
        Playing p = seat(58980);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        long before = me.gold;
        assertTrue(waitFor(() -> p.btnFaceup.isShown(), 15000));
        press(p.btnFaceup);
        assertTrue(waitFor(() -> p.cardImageY.isShown(), 10000));
        press(p.cardImageY);
        ResultScreen r = awaitStarted(ResultScreen.class, 10000);
        assertEquals(me.name, r.names[0].getText().toString());
        Player bot = StandInServer.players().stream().filter(x -> x.computer).findFirst().get();
        assertEquals(bot.name, r.names[1].getText().toString());
        assertEquals("78", r.deadwoodTexts[1].getText().toString());
        assertEquals("GIN!", r.undercutTxtA.getText().toString());
        assertEquals(R.drawable.txt_you_won, shadowOf(r.winnerTxt.getBackground()).getCreatedFromResId());
        // The winner's lines: 78 deadwood points and the gin bonus, 103 in all, into the game points (target 10).
        assertTrue(waitFor(() -> r.userPoints[0].getText().toString().equals("103/10"), 10000));
        assertEquals("78", r.scoreTexts[0].getText().toString());
        assertEquals("25", r.scoreTexts[1].getText().toString());
        assertEquals("0/10", r.userPoints[1].getText().toString());
        // The game's pot: both boot values.
        assertTrue(waitFor(() -> me.gold == before + 2 * 10_000, 15000));
        assertEquals(PrefrenceManager.formatNumber(me.gold), p.messageText3.getText().toString());
        // The next game: the result counts down and closes, the table deals again.
        java.util.List<String> hand = new java.util.ArrayList<>(p.handCards2);
        assertTrue(waitFor(r::isFinishing, 20000));
        awaitDeal(p, hand);
    }
}
