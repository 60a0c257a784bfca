/*
 * Walks the tutorial screen from the dashboard through its scripted deal, draw, discard, meld and
 * rule pages. After the deal, ten hand cards each show the image getCardImageResource gives for
 * their codes. Tapping the face-up card adds a spades nine as the eleventh card, and discarding
 * the card at discardIndex turns the face-up image into the spades thirteen. The meld step checks
 * that Clear takes back a laid tile, then lays three tiles with the joker standing for the hearts
 * seven. Next leads to eight rule pages, and close finishes the activity.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.HowToPlay;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class HowToPlayTest extends AppTest {

    @Test
    public void theTutorialDealsTakesDiscardsMeldsWithTheJokerAndEndsOnTheRulePages() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "tutorial-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1100);
        tap(dashboard.findViewById(R.id.how_to_play_frm));
        HowToPlay tutorial = awaitScreen(HowToPlay.class, 5000);

        // the deal: ten cards each from the deck, then the face-up card is turned
        runUntil(() -> tutorial.messageLayout.getVisibility() == View.VISIBLE, 15000);
        assertEquals("31", tutorial.countText.getText().toString());
        assertEquals(tutorial.getString(R.string.hint2), tutorial.messageText.getText().toString());
        for (int i = 0; i < 10; i++) {
            assertEquals(View.VISIBLE, tutorial.handCards[i].getVisibility());
            // Images are compared by the resource id each drawable was created from.
            assertEquals(tutorial.getCardImageResource(tutorial.handCodes[i]), shadowOf(tutorial.handCards[i].getDrawable()).getCreatedFromResId());
        }

        tap(tutorial.cardImage);
        // The drawn card goes into the eleventh slot, index 10.
        assertEquals(View.VISIBLE, tutorial.handCards[10].getVisibility());
        assertEquals(R.drawable.card_s_9, shadowOf(tutorial.handCards[10].getDrawable()).getCreatedFromResId());
        assertEquals(tutorial.getString(R.string.htp_discard), tutorial.messageText.getText().toString());

        // The card to discard is taken from discardIndex, so the test follows whatever card the
        // script expects.
        tap(tutorial.handCards[tutorial.discardIndex]);
        run(700);
        assertEquals(R.drawable.card_s_13, shadowOf(tutorial.cardImage.getDrawable()).getCreatedFromResId());

        // the run of hearts: five, six and the joker standing for the seven; Clear takes a laid card back
        tap(tutorial.tiles[0]);
        assertEquals(1, tutorial.parentLayout.getChildCount());
        assertTrue(tutorial.clearButton.isEnabled());
        tap(tutorial.clearButton);
        assertEquals(0, tutorial.parentLayout.getChildCount());
        assertEquals(View.VISIBLE, tutorial.tiles[0].getVisibility());
        // After Clear only the first tile can be laid, so the tiles must be laid in order.
        assertFalse(tutorial.tiles[1].isEnabled());
        for (int i = 0; i < 3; i++) tap(tutorial.tiles[i]);
        assertEquals(3, tutorial.parentLayout.getChildCount());
        // The joker's entry records the card it stands for, and its image is the
        // joker-as-hearts-seven drawable.
        assertEquals("h-7-j-0", tutorial.answerList.get(2));
        assertEquals(R.drawable.j_0_h_7, shadowOf(((android.widget.ImageView) tutorial.parentLayout.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(tutorial.getString(R.string.htp_meld_done), tutorial.messageText.getText().toString());

        tap(tutorial.nextButton);
        run(1000);
        assertEquals(View.VISIBLE, tutorial.pagesLayout.getVisibility());
        assertEquals("1/8", tutorial.pageCounter.getText().toString());
        // Seven taps move from page 1 to page 8. On the last page the next button is hidden.
        for (int page = 2; page <= 8; page++) tap(tutorial.pageNext);
        assertEquals("8/8", tutorial.pageCounter.getText().toString());
        assertEquals(View.INVISIBLE, tutorial.pageNext.getVisibility());
        assertEquals(R.drawable.helpeight, shadowOf(tutorial.pageImages[7].getDrawable()).getCreatedFromResId());

        tap(tutorial.closeButton);
        assertTrue(tutorial.isFinishing());
    }
}
