package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import stubs.server.Player;
import stubs.server.StandInServer;

public class TableLeaveTest extends TableTest {

    /**
     * The back menu's exit in the middle of a game: the table closes, the game is forfeited (the boot
     * value stays in the pot, which goes to the computer player) and the lobby tells the loss.
     */
    @Test
    public void exitFromTheBackMenuLeavesTheTableForTheLobby() {
        Playing p = seat(7);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        Player bot = StandInServer.players().stream().filter(x -> x.computer).findFirst().get();
        long botGold = bot.gold;
        assertTrue(waitFor(() -> p.btnFaceup.isShown() && p.backEnabled, 15000));
        press(p.backBtn);
        assertTrue(p.backMenuDialog.isShowing());
        press(p.backMenuDialog.findViewById(R.id.txt3));
        assertTrue(waitFor(p::isFinishing, 10000));
        assertEquals(0, me.gold);
        assertEquals(botGold + 2 * 10_000, bot.gold);
        assertTrue(waitFor(() -> lobby.exitDialog != null && lobby.exitDialog.isShowing(), 10000));
        assertEquals("You lost 10,000 gold", ((TextView) lobby.exitDialog.findViewById(R.id.offer_title)).getText().toString());
    }
}
