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
        Playing.uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), m -> { System.out.println("MSG " + m.what + " " + m.obj); return h.handleMessage(m); });
        p.dropZoneIcon = new android.widget.ImageView(p) { @Override public void setVisibility(int v) { System.out.println("SETVIS " + v + " ticks " + p.discardPileSize + " clock " + SystemClock.elapsedRealtime() + " real " + System.currentTimeMillis()); if (v == View.GONE) new Exception().printStackTrace(System.out); super.setVisibility(v);} };
        System.out.println("TIMEOUT " + p.defaultTimeoutMs + " " + app.network.GameState.defaultTimeout);
        // The pass phase: only the up-card is offered, or a pass.
        waitFor(() -> p.btnFaceup.isShown(), 15000);
        for (int k = 0; k < 10; k++) { System.out.println("pass vis " + p.dropZoneIcon.getVisibility() + " shown " + p.dropZoneIcon.isShown() + " parent " + ((View) p.dropZoneIcon.getParent()).getVisibility() + " " + ((View) p.dropZoneIcon.getParent().getParent()).getVisibility()+ " " + ((View) p.dropZoneIcon.getParent().getParent().getParent()).getVisibility()); run(50); }
        assertTrue(waitFor(() -> p.dropZoneIcon.isShown() && p.btnFaceup.isShown(), 15000));
        tap(p.dropZoneIcon);
        // The computer player takes the up-card and discards; then both piles are offered.
        assertTrue(waitFor(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        waitFor(() -> false, 1000);
        tap(p.btnNew);
        assertTrue(waitFor(() -> p.handCards2.size() == 11 && visibleCards(p) == 11, 10000));
        String thrown = p.handCards2.get(0);
        touch(p, 0);
        assertTrue(p.btnDiscard.isShown());
        tap(p.btnDiscard);
        assertTrue(waitFor(() -> p.handCards2.size() == 10 && visibleCards(p) == 10, 10000));
        assertFalse(p.handCards2.contains(thrown));
        System.out.println("after TC hand " + p.handCards2);
        // Next turn: the top of the open pile, then a card dropped on the open pile.
        assertTrue(waitFor(() -> p.btnNew.isShown() && p.btnFaceup.isShown(), 15000));
        waitFor(() -> false, 1000);
        tap(p.btnFaceup);
        assertTrue(waitFor(() -> p.handCards2.size() == 11 && visibleCards(p) == 11, 10000));
        String thrown2 = p.handCards2.get(0);
        touch(p, 0);
        waitFor(() -> false, 1000);
        tap(p.closedDeckIcon);
        assertTrue(waitFor(() -> p.handCards2.size() == 10 && visibleCards(p) == 10, 10000));
        assertFalse(p.handCards2.contains(thrown2));
        waitFor(() -> false, 3000);
    }

    /** A tap on the hand card view at slot i (finger down and up). */
    static void touch(Playing p, int i) {
        View v = p.handCards[i];
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        run(100);
    }
}
