package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.gardevia.activity.Playing;

public class TableDrawDiscardTest extends TableTest {

    /**
     * The up-card in the pass phase (it may not go straight back), then the open pile, then the closed
     * pile, throwing with the discard button and by the open pile; a card taken from the open pile
     * may go the turn after. The hand shows 11 cards after each draw, 10 after each discard, and the
     * open pile the discarded card.
     */
    @Test
    public void drawFromTheOpenAndTheClosedPileAndDiscard() {
        Playing p = seat(7);
        assertTrue(waitFor(() -> p.dropZoneIcon.isShown() && p.btnFaceup.isShown(), 15000));
        press(p.btnFaceup);
        assertTrue(waitFor(() -> visibleCards(p) == 11, 10000));
        touch(p, 10);
        assertFalse("the up-card offered straight back", p.btnDiscard.isShown());
        discard(p, 0, p.btnDiscard);

        assertTrue(waitFor(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        int top = shadowOf(p.closedDeckIcon.getDrawable()).getCreatedFromResId();
        press(p.btnFaceup);
        assertTrue(waitFor(() -> visibleCards(p) == 11, 10000));
        String taken = p.handCards2.get(10);
        assertEquals(top, p.getCardResId(taken));
        discard(p, 0, p.btnDiscard);

        assertTrue(waitFor(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        press(p.btnNew);
        assertTrue(waitFor(() -> visibleCards(p) == 11, 10000));
        discard(p, p.handCards2.indexOf(taken), p.closedDeckIcon);
    }

    /** Picks the card at slot i and throws it with the given control; the open pile then shows it. */
    static void discard(Playing p, int i, android.view.View control) {
        String card = p.handCards2.get(i);
        touch(p, i);
        press(control);
        assertTrue(waitFor(() -> visibleCards(p) == 10 && !p.handCards2.contains(card), 10000));
        assertEquals(p.getCardResId(card), shadowOf(p.closedDeckIcon.getDrawable()).getCreatedFromResId());
    }
}
