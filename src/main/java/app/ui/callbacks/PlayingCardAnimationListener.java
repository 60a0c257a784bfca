/*
 * Drives the deal one card at a time. Each start decrements deckSize, refreshes the count label
 * and, half of animDuration later, requests the next draw while discardCount is under 10. Each end
 * shows a card back in opponentCardViews[selectedIndex] and advances the index, calling
 * animateDeal once ten cards are placed.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.R;
import com.gardevia.activity.Playing;

/**
 * PlayingCardAnimationListener
 * Listener for cards deal and draw animation
 */
public class PlayingCardAnimationListener implements Animation.AnimationListener {
    public final Playing playing;

    public PlayingCardAnimationListener(Playing playing) {
        this.playing = playing;
    }

    @Override
    //called when animation starts
    public void onAnimationStart(Animation animation) {
        playing.rightLinCard.setVisibility(View.VISIBLE);
        // The count drops as the animation begins; for example, deckSize 30 shows 29 immediately.
        playing.deckSize--;
        playing.deckCountText.setText("" + playing.deckSize);

        if (Playing.uiHandler != null) {
            Playing.uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (playing.discardCount < 10) {
                        playing.animateDrawCard();
                    }

                }
            }, playing.animDuration / 2L);
        }
    }

    @Override
    //called when animation ends, shows the card
    public void onAnimationEnd(Animation animation) {
        playing.deckImage.setVisibility(View.INVISIBLE);

        //show card in item
        playing.opponentCardViews[playing.selectedIndex].setVisibility(View.VISIBLE);
        playing.opponentCardViews[playing.selectedIndex].setImageResource(R.drawable.back_card);

        playing.selectedIndex++;
        // Until selectedIndex reaches 10, each end fills one slot; on the tenth, control passes to
        // animateDeal.
        if (playing.selectedIndex >= 10) {
            playing.animateDeal();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
