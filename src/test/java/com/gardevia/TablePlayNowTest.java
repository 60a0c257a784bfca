/*
 * Seats the player through play now with shuffle seed 7 and checks what the deal leaves behind:
 * two players at the table, the computer player's name in the invite text, table id T1 in
 * GameState, and ten visible hand views. Each view shows the drawable for the card at the same
 * index in handCards2.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.gardevia.activity.Playing;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class TablePlayNowTest extends TableTest {

    /** Play now seats the player with the computer player and the hand views show the ten cards dealt. */
    @Test
    public void playNowSeatsThePlayerWithTheBotAndDealsTenCards() {
        // seat returns only after awaitDeal has seen ten visible cards, so the checks below run
        // once the deal animation is over.
        Playing p = seat(7);
        Player bot = StandInServer.players().stream().filter(x -> x.computer).findFirst().get();
        assertEquals(2, p.players.size());
        assertEquals(bot.name, p.inviteText.getText().toString());
        assertTrue(p.inviteText.isShown());
        assertEquals("T1", GameState.joinedTableId);
        assertEquals(10, p.handCards2.size());
        for (int i = 0; i < 10; i++) {
            assertTrue(p.handCards[i].isShown());
            // The shadow reports the resource the drawable was made from, so view i must show
            // getCardResId of card i; this ties the view order to the list order.
            assertEquals(p.getCardResId(p.handCards2.get(i)), shadowOf(p.handCards[i].getDrawable()).getCreatedFromResId());
        }
    }
}
