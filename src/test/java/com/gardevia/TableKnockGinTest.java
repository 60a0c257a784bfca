package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

import com.gardevia.activity.Playing;

public class TableKnockGinTest extends TableTest {

    /** Seed 295: the up-card leaves 2 deadwood after the best discard; the knock button pulses, the server throws s-11. */
    @Test
    public void knockWithDeadwoodUnderTheLimit() {
        Playing p = seat(295);
        end(p, p.cardImageZ, "2/10", "s-11", R.drawable.txt_knock);
    }

    /** Seed 13347: the up-card completes the hand but for s-4; the gin button pulses and the server throws s-4. */
    @Test
    public void gin() {
        Playing p = seat(13347);
        end(p, p.cardImageY, "0/10", "s-4", R.drawable.txt_gin);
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
