package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;

import com.gardevia.activity.Playing;
import com.gardevia.activity.ResultScreen;

public class TableKnockGinTest extends TableTest {

    /**
     * Seed 1547893: the up-card leaves exactly the limit, 10 deadwood (the server throws s-6), a knock
     * that wins the game (target 10); the next game's up-card makes gin (the server throws s-8).
     */
    @Test
    public void knockWithDeadwoodAtTheLimitThenGin() {
        Playing p = seat(1547893);
        end(p, p.cardImageZ, "10/10", "s-6", R.drawable.txt_knock);
        ArrayList<String> hand = new ArrayList<>(p.handCards2);
        ResultScreen r = awaitStarted(ResultScreen.class, 10000);
        assertEquals("KNOCK!", r.undercutTxtA.getText().toString());
        assertTrue(waitFor(r::isFinishing, 30000));
        awaitDeal(p, hand);
        end(p, p.cardImageY, "0/10", "s-8", R.drawable.txt_gin);
    }

    /** Takes the up-card, taps the pulsing button: the hand keeps 10 cards, the open pile the server's discard, the seat the label. */
    static void end(Playing p, ImageView button, String deadwood, String thrown, int label) {
        assertTrue(waitFor(() -> p.btnFaceup.isShown(), 15000));
        press(p.btnFaceup);
        assertTrue(waitFor(() -> visibleCards(p) == 11 && button.isShown(), 10000));
        assertEquals(deadwood, p.deadwoodText.getText().toString());
        press(button);
        assertTrue(waitFor(() -> p.bottomRobotTxt.isShown(), 10000));
        assertEquals(label, shadowOf(p.bottomRobotTxt.getDrawable()).getCreatedFromResId());
        assertEquals(10, p.handCards2.size());
        assertEquals(p.getCardResId(thrown), shadowOf(p.closedDeckIcon.getDrawable()).getCreatedFromResId());
    }
}
