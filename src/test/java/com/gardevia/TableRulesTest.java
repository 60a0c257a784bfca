package com.gardevia;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

/** The table's own arithmetic: melds among neighbouring cards, deadwood, and the knock limit. */
public class TableRulesTest extends AppTest {

    private static Playing table() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.editor.putString("USERID", "me").commit();
        GameState.seatJson = "{\"en\":\"GTI\",\"data\":{\"_id\":\"T9\",\"bv\":100,\"point\":10,\"mode\":1,\"maindeadwood\":10,"
                + "\"pi\":[{\"si\":0,\"cards\":[],\"spc\":[],\"deadwood\":0,\"comp\":0,\"ui\":{\"uid\":\"" + PrefrenceManager.getUserId()
                + "\",\"pn\":\"Me\",\"pp\":\"https://x/p.png\",\"viplvl\":1}},{}]}}";
        return Robolectric.buildActivity(Playing.class).setup().get();
    }

    /** Lays the hand out in this order (11 cards: just drawn, from the closed pile) and lets the table find its melds. */
    private static String arrange(Playing p, String... cards) {
        p.allowReorder = true;
        p.handCards2 = new ArrayList<>(Arrays.asList(cards));
        p.findAllPossibleSpreds(p.handCards2, "CardMove");
        return p.chatHistory + " " + p.deadwoodCount + " " + p.deadwoodText.getText()
                + " knock " + (p.cardImageZ.getVisibility() == View.VISIBLE) + " gin " + (p.cardImageY.getVisibility() == View.VISIBLE)
                + " big " + (p.bigGinBtn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void meldsAmongNeighboursDeadwoodAndTheKnockLimit() {
        Playing p = table();
        System.out.println("uid " + PrefrenceManager.getUserId() + " idx " + p.playerIndex);
        System.out.println("A " + arrange(p, "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "s-1", "d-13", "c-2", "h-12"));
        System.out.println("B " + arrange(p, "h-5", "s-9", "h-6", "h-7", "d-9", "c-9", "s-1", "d-13", "c-2", "h-12"));
        System.out.println("C " + arrange(p, "h-12", "h-13", "h-1", "h-2", "h-3", "s-9", "d-9", "c-9", "c-4", "s-4", "d-13"));
        System.out.println("D " + arrange(p, "h-7", "h-6", "h-5", "s-9", "d-9", "c-9", "h-9", "c-4", "s-4", "d-4", "d-13"));
        System.out.println("E " + arrange(p, "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "d-4", "s-1", "d-13"));
        System.out.println("F " + arrange(p, "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "d-4", "s-10", "d-13"));
        System.out.println("G " + arrange(p, "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "s-1", "c-2", "d-13"));
        System.out.println("H " + arrange(p, "h-5", "h-6", "h-7", "s-9", "d-9", "c-9", "c-4", "s-4", "s-1", "c-3", "d-13"));
        System.out.println("I " + arrange(p, "h-5", "s-5", "s-6", "s-7", "d-9", "c-9", "h-9", "c-4", "s-4", "d-4", "d-13"));
    }
}
