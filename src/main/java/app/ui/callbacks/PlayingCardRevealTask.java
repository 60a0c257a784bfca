/*
 * Reveals one card of the player's hand on the Playing screen by setting the image for the card
 * value at cardIndex. Revealing the last card also shows the deadwood count and lays out the hand.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

public class PlayingCardRevealTask implements Runnable {
    public final Playing playing;
    public final int cardIndex;

    public PlayingCardRevealTask(Playing playing, int i) {
        this.playing = playing;
        this.cardIndex = i;
    }

    @Override
    public void run() {
        int index = this.cardIndex;
        try {
            this.playing.handCards[index].setImageResource(this.playing.getCardResId(this.playing.handCards2.get(index)));
            // Only the index equal to the hand size minus one finishes the reveal: with 10 cards,
            // index 9 shows the count/max text, lays out the hand and sets canDiscard2.
            if (this.cardIndex == this.playing.handCards2.size() - 1) {
                this.playing.deadwoodText.setVisibility(View.VISIBLE);
                this.playing.deadwoodText.setText(PrefrenceManager.formatNumber(this.playing.deadwoodCount) + "/" + this.playing.maxDeadwood);
                Playing playing2 = this.playing;
                playing2.layoutPlayerHand(playing2.playerIndex);
                this.playing.canDiscard2 = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
