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
        // The pass phase: only the up-card is offered, or a pass.
        assertTrue(runUntil(() -> p.dropZoneIcon.isShown() && p.btnFaceup.isShown(), 15000));
        tap(p.dropZoneIcon);
        // The computer player takes the up-card and discards; then both piles are offered.
        assertTrue(runUntil(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        runUntil(() -> false, 1000);
        tap(p.btnNew);
        assertTrue(runUntil(() -> p.handCards2.size() == 11 && visibleCards(p) == 11, 10000));
        String thrown = p.handCards2.get(0);
        touch(p, 0);
        assertTrue(p.btnDiscard.isShown());
        tap(p.btnDiscard);
        assertTrue(runUntil(() -> p.handCards2.size() == 10 && visibleCards(p) == 10, 10000));
        assertFalse(p.handCards2.contains(thrown));
        System.out.println("after TC hand " + p.handCards2);
        // Next turn: the top of the open pile, then a card dropped on the open pile.
        assertTrue(runUntil(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        runUntil(() -> false, 1000);
        tap(p.btnFaceup);
        assertTrue(runUntil(() -> p.handCards2.size() == 11 && visibleCards(p) == 11, 10000));
        String thrown2 = p.handCards2.get(0);
        touch(p, 0);
        runUntil(() -> false, 1000);
        tap(p.closedDeckIcon);
        assertTrue(runUntil(() -> p.handCards2.size() == 10 && visibleCards(p) == 10, 10000));
        assertFalse(p.handCards2.contains(thrown2));
        runUntil(() -> false, 3000);
    }
}
