/*
 * Reacts to the card-draw animation on the Playing screen. The card sound plays at the start. At
 * the end, the discard pile view is hidden, the drawn card appears in the last hand slot, the hand
 * is laid out again and action buttons are re-enabled.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.Playing;
import com.gardevia.util.ImageViewClass;

public class CardAnimationListener implements Animation.AnimationListener {
    public final Playing playing;
    public final String cardCode;
    public final int position;
    public CardAnimationListener(Playing playing, String cardCode, int position) {
        this.playing = playing;
        this.cardCode = cardCode;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        playing.soundPlayer.playCardSound();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playing.discardPileView.setVisibility(View.GONE);
        final ImageViewClass drawnCard = playing.handCards[playing.handCards.length - 1];
        drawnCard.setVisibility(View.VISIBLE);
        // cardCode is turned into a drawable through getCardResId, so it must be a code that
        // method knows.
        drawnCard.setImageResource(playing.getCardResId(cardCode));
        playing.layoutHandCards();
        playing.setActionButtonsEnabled(true, false);
        // position picks which control pulses: 1 is bigGinBtn, 2 is cardImageY and 3 is
        // cardImageZ. Any other value pulses nothing.
        switch (position) {
            case 1:
                playing.pulseView(playing.bigGinBtn);
                break;
            case 2:
                playing.pulseView(playing.cardImageY);
                break;
            case 3:
                playing.pulseView(playing.cardImageZ);
                break;
        }
        // These turn flags change only after the hand is laid out and the buttons are enabled
        // again.
        playing.isWaiting = false;
        playing.canDiscard2 = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
