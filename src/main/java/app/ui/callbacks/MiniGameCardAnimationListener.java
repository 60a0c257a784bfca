/*
 * Drives a MiniGame card animation. At the start it sets imageView to the face image for cardName.
 * At the end it hides backView, resets sourceCard to a scaled 148 by 196 size at zero margins with
 * the card back, then shows it, or begins the game when pendingPlay is set.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardevia.R;
import com.gardevia.activity.MiniGame;

public class MiniGameCardAnimationListener implements Animation.AnimationListener {
    private final MiniGame game;
    private final ImageView imageView;
    private final String cardName;
    private final ImageView backView;

    public MiniGameCardAnimationListener(MiniGame game, ImageView imageView, String cardName, ImageView backView) {
        this.game = game;
        this.imageView = imageView;
        this.cardName = cardName;
        this.backView = backView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        imageView.setImageResource(game.getCardResId(cardName));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        backView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.sourceCard.getLayoutParams();
        // Height goes through game.scaled and width through config.scaleTo1280, so the two
        // dimensions use separate scaling helpers.
        params.height = game.scaled(196);
        params.width = game.config.scaleTo1280(148);
        params.leftMargin = 0;
        params.topMargin = 0;
        game.sourceCard.setLayoutParams(params);
        game.sourceCard.setBackgroundResource(R.drawable.back_card);
        if (!game.pendingPlay) {
            game.sourceCard.setVisibility(View.VISIBLE);
        } else {
            MiniGame.beginGame(game);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
