package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import com.gardevia.activity.Playing;

public class TableDrawDiscardTest extends TableTest {

    @Test
    public void drawFromTheClosedAndTheOpenPileAndDiscard() {
        Playing p = seat(7);
        app.ui.callbacks.PlayingMessageHandler h = new app.ui.callbacks.PlayingMessageHandler(p);
        Playing.uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), m -> { System.out.println("MSG " + m.what + " " + m.obj + " pass " + p.dropZoneIcon.getVisibility()); boolean r = h.handleMessage(m); System.out.println("after pass " + p.dropZoneIcon.getVisibility()); return r; });
        // The pass phase: only the up-card is offered, or a pass.
        assertTrue(waitFor(() -> p.dropZoneIcon.isShown() && p.btnFaceup.isShown(), 15000));
        press(p.dropZoneIcon);
        // The computer player takes the up-card and discards; then both piles are offered.
        assertTrue(waitFor(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        waitFor(() -> false, 1000);
        press(p.btnNew);
        assertTrue(waitFor(() -> p.handCards2.size() == 11 && visibleCards(p) == 11, 10000));
        String thrown = p.handCards2.get(0);
        touch(p, 0);
        assertTrue(p.btnDiscard.isShown());
        press(p.btnDiscard);
        assertTrue(waitFor(() -> p.handCards2.size() == 10 && visibleCards(p) == 10, 10000));
        assertFalse(p.handCards2.contains(thrown));
        System.out.println("after TC hand " + p.handCards2);
        // Next turn: the top of the open pile, then a card dropped on the open pile.
        assertTrue(waitFor(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        waitFor(() -> false, 1000);
        press(p.btnFaceup);
        assertTrue(waitFor(() -> p.handCards2.size() == 11 && visibleCards(p) == 11, 10000));
        String thrown2 = p.handCards2.get(0);
        touch(p, 0);
        waitFor(() -> false, 1000);
        press(p.closedDeckIcon);
        assertTrue(waitFor(() -> p.handCards2.size() == 10 && visibleCards(p) == 10, 10000));
        assertFalse(p.handCards2.contains(thrown2));
        waitFor(() -> false, 3000);
    }
}
