/*
 * Finishes a mini-game card flip. When the animation ends, it shows the face image for the stored
 * card code and resets the back view to the card back. If the game's pendingPlay flag is false, it
 * enables the high and low buttons and shows the card; if the flag is true, it calls
 * MiniGame.beginGame instead.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gardevia.R;
import com.gardevia.activity.MiniGame;

public class CardFlipAnimationListener implements Animation.AnimationListener {
    private final MiniGame game;
    private final ImageView cardView;
    private final String cardCode;
    private final ImageView backView;

    public CardFlipAnimationListener(MiniGame game, ImageView cardView, String cardCode, ImageView backView) {
        this.game = game;
        this.cardView = cardView;
        this.cardCode = cardCode;
        this.backView = backView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageView cardView = this.cardView;
        cardView.setImageResource(game.getCardResId(cardCode));
        backView.setImageResource(R.drawable.back_card);

        // pendingPlay is read twice, so the high and low buttons are enabled exactly when the card
        // is revealed and stay disabled when beginGame runs.
        boolean enabled = !game.pendingPlay;
        game.highButton.setEnabled(enabled);
        game.lowButton.setEnabled(enabled);

        if (!game.pendingPlay) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            MiniGame.beginGame(game);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
