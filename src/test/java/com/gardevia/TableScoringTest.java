package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;

import com.gardevia.activity.Playing;
import com.gardevia.activity.ResultScreen;

/**
 * The round's score as the server counts it and the result screen shows it (the rows' deadwood,
 * the winner's lines and points against the target 10): an undercut and a big gin. The knock's
 * deadwood difference and gin's bonus show in TableKnockGinTest and TableResultTest.
 */
public class TableScoringTest extends TableTest {

    @Test
    public void anUndercutAndABigGinAsTheResultShowsThem() {
        // Seed 81879: a knock with 9 deadwood; the defender lays h-11 and h-12 off and keeps 6:
        // he scores 9 - 6 = 3 and the undercut bonus 25.
        Playing p = seat(81879);
        ResultScreen r = end(p, p.cardImageZ);
        assertEquals("UNDERCUT!", r.undercutTxtA.getText().toString());
        assertEquals("9", r.deadwoodTexts[0].getText().toString());
        assertEquals("6", r.deadwoodTexts[1].getText().toString());
        assertEquals("9 - 6", r.deadwoodTexts[3].getText().toString());
        assertTrue(waitFor(() -> r.userPoints[1].getText().toString().equals("28/10"), 10000));
        assertEquals("3", r.scoreTexts[0].getText().toString());
        assertEquals("25", r.scoreTexts[2].getText().toString());
        assertEquals("0/10", r.userPoints[0].getText().toString());
        press(r.exitButton);
        assertTrue(waitFor(() -> r.isFinishing() && p.isFinishing(), 10000));

        // Seed 31614: the up-card melds all eleven cards: the big gin bonus 31 and the defender's 33.
        addGold(10_000);
        Playing q = playNow(31614);
        ResultScreen s = end(q, q.bigGinBtn);
        assertEquals("BIG GIN!", s.undercutTxtA.getText().toString());
        assertEquals("33 - 0", s.deadwoodTexts[3].getText().toString());
        assertTrue(waitFor(() -> s.userPoints[0].getText().toString().equals("64/10"), 10000));
        assertEquals("33", s.scoreTexts[0].getText().toString());
        assertEquals("31", s.scoreTexts[1].getText().toString());
    }

    /** Takes the up-card and taps the button the table offers; the result screen opens. */
    static ResultScreen end(Playing p, ImageView button) {
        assertTrue(waitFor(() -> p.btnFaceup.isShown(), 15000));
        press(p.btnFaceup);
        assertTrue(waitFor(button::isShown, 10000));
        press(button);
        return awaitStarted(ResultScreen.class, 10000);
    }
}
