/*
 * Plays seed 26152 to a knock scoring 9 against the target of 10, so the game goes on to a second
 * round. The test waits for the result screen to close itself, then opens the score board from
 * that round's bottom-left button and checks both players' points and the single round row before
 * closing it. The timing rests on TableTest's helpers: press spaces taps a second apart, and
 * waitFor runs the looper at the wall clock's pace.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.Playing;
import com.gardevia.activity.ResultScreen;
import com.gardevia.activity.ScoreBoard;
import com.gardevia.util.PrefrenceManager;

import stubs.server.Player;
import stubs.server.StandInServer;

public class TableScoreBoardTest extends TableTest {

    /**
     * Seed 26152: a knock with 6 deadwood against 15 scores 9, short of the target (10), so a second
     * round follows; its score button opens the score board: both players with their game points
     * against the target, one row for round 1.
     */
    @Test
    public void theScoreButtonOfTheSecondRoundShowsTheFirstRound() {
        Playing p = seat(26152);
        // In the first round the score button is hidden, because no round has finished yet.
        assertFalse(p.bottomLeftIcon.isShown());
        assertTrue(waitFor(() -> p.btnFaceup.isShown(), 15000));
        press(p.btnFaceup);
        assertTrue(waitFor(() -> p.cardImageZ.isShown(), 10000));
        press(p.cardImageZ);
        ResultScreen r = awaitStarted(ResultScreen.class, 10000);
        // The result screen counts down and finishes on its own; the test allows up to 30 s for
        // this.
        assertTrue(waitFor(r::isFinishing, 30000));
        // The button is also checked for enabled, not just shown, before the tap.
        assertTrue(waitFor(() -> p.bottomLeftIcon.isShown() && p.bottomLeftIcon.isEnabled(), 10000));
        press(p.bottomLeftIcon);
        ScoreBoard board = awaitStarted(ScoreBoard.class, 10000);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        assertEquals(me.name, board.twoPlayerNames[0].getText().toString());
        assertEquals("9 / 10", board.twoPlayerPoints[0].getText().toString());
        assertEquals("0 / 10", board.twoPlayerPoints[1].getText().toString());
        assertEquals(1, board.scoreRecycler.getAdapter().getItemCount());
        // The RecyclerView is measured and laid out by hand; without a layout pass it has no child
        // rows for getChildAt(0).
        board.scoreRecycler.measure(0, 0);
        board.scoreRecycler.layout(0, 0, 1280, 720);
        android.view.View row = board.scoreRecycler.getChildAt(0);
        // The row's first two columns hold each player's round score, 9 and 0.
        assertEquals("9", ((TextView) row.findViewById(R.id.two_title1)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.two_title2)).getText().toString());
        // The third column holds 1, for round 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.two_title3)).getText().toString());
        board.findViewById(R.id.close).performClick();
        assertTrue(board.isFinishing());
    }
}
