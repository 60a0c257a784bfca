package com.gardevia;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

/**
 * The table's own arithmetic, on a table the app opens from a table snapshot (GTI): melds among
 * neighbouring cards of the player's order, the deadwood, and which of knock, gin and big gin the
 * table offers (the knock limit 10).
 */
public class TableRulesTest extends AppTest {

    /** In the lobby with a saved guest login (its connection answers the table's SORT), a table opens from a snapshot. */
    private static Playing table() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "rules-device-1").commit();
        launch();
        awaitScreen(Dashboard.class, 30000);
        GameState.seatJson = "{\"en\":\"GTI\",\"data\":{\"_id\":\"T9\",\"bv\":100,\"point\":10,\"mode\":1,\"maindeadwood\":10,"
                + "\"pi\":[{\"si\":0,\"cards\":[],\"spc\":[],\"deadwood\":0,\"comp\":0,\"ui\":{\"uid\":\"" + PrefrenceManager.getUserId()
                + "\",\"pn\":\"Me\",\"pp\":\"https://127.0.0.1/p.png\",\"viplvl\":1}},{}],\"open_deck\":[],\"close_deck\":[]}}";
        return Robolectric.buildActivity(Playing.class).setup().get();
    }

    /**
     * The hand in this order, as the player left it after a move (11 cards: after a draw, taken from
     * the open pile when {@code taken} is set); answers the melds found and the deadwood.
     */
    private static String arrange(Playing p, String taken, String... cards) {
        p.allowReorder = cards.length == 11;
        p.lastDiscard = taken;
        p.handCards2 = new ArrayList<>(Arrays.asList(cards));
        p.findAllPossibleSpreds(p.handCards2, "CardMove");
        return p.chatHistory + " " + p.deadwoodCount;
    }

    /** Which button the table offers: "knock", "gin", "big gin" or "". */
    private static String offer(Playing p) {
        return p.bigGinBtn.getVisibility() == View.VISIBLE ? "big gin" : p.cardImageY.getVisibility() == View.VISIBLE ? "gin"
                : p.cardImageZ.getVisibility() == View.VISIBLE ? "knock" : "";
    }

    @Test
    public void meldsAreSetsAndRunsOfThreeOrMoreNeighbours() {
        Playing p = table();
        assertEquals("[[h-5, h-6, h-7], [s-9, d-9, c-9]] 23",
                arrange(p, "", "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "s-1", "d-13", "c-2", "h-12"));
        // The same cards, not side by side: no meld.
        assertEquals("[] 68", arrange(p, "", "h-5", "s-9", "h-6", "h-7", "d-9", "c-9", "s-1", "d-13", "c-2", "h-12"));
        // A pair of fives, then a run that starts with the second five; a falling run; four of a kind.
        assertEquals("[[s-5, s-6, s-7], [h-9, d-9, c-9, s-9], [c-4, s-4, d-4]] 0",
                arrange(p, "", "h-5", "s-5", "s-6", "s-7", "h-9", "d-9", "c-9", "s-9", "c-4", "s-4", "d-4"));
        assertEquals("[[h-7, h-6, h-5], [s-9, d-9, c-9]] 23", arrange(p, "", "h-7", "h-6", "h-5", "s-9", "d-9", "c-9", "d-2", "s-1", "c-13", "h-12"));
        // The ace is low only: Q-K-A is no run, A-2-3 is.
        assertEquals("[[h-1, h-2, h-3], [s-9, d-9, c-9]] 28",
                arrange(p, "", "h-12", "h-13", "h-1", "h-2", "h-3", "s-9", "d-9", "c-9", "c-4", "s-4", "d-13"));
    }

    @Test
    public void elevenCardsLeaveOutTheirBestDiscardAndTheKnockLimitIsTen() {
        Playing p = table();
        // Deadwood 1 + K: the K goes, 1 left.
        arrange(p, "", "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "d-4", "s-1", "d-13");
        assertEquals(1, p.deadwoodCount);
        assertEquals("knock", offer(p));
        // 10 + K: 10 left, the limit.
        arrange(p, "", "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "d-4", "s-10", "d-13");
        assertEquals(10, p.deadwoodCount);
        assertEquals("knock", offer(p));
        // 4 + 4 + 1 + 2 + K: 11 left, over the limit.
        arrange(p, "", "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "s-1", "c-2", "d-13");
        assertEquals(11, p.deadwoodCount);
        assertEquals("", offer(p));
        // One card left over: gin; none: big gin.
        arrange(p, "", "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "h-9", "c-4", "s-4", "d-4", "d-13");
        assertEquals("gin", offer(p));
        arrange(p, "", "h-5", "h-6", "h-7", "h-8", "s-9", "d-9", "c-9", "h-9", "c-4", "s-4", "d-4");
        assertEquals("big gin", offer(p));
        // The K just taken from the open pile stays: gin is not offered for it, and with 2 + 7 beside
        // it the 7 goes and 12 is left, over the limit.
        arrange(p, "d-13", "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "h-9", "c-4", "s-4", "d-4", "d-13");
        assertEquals("", offer(p));
        arrange(p, "d-13", "h-5", "h-6", "h-7", "h-8", "s-9", "d-9", "c-9", "h-9", "s-2", "c-7", "d-13");
        assertEquals(12, p.deadwoodCount);
        assertEquals("", offer(p));
    }
}
