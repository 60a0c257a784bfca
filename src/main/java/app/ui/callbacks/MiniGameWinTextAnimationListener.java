package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.MiniGame;

/**
 * End of the "+ amount" slide of a collected prize: the text goes and, the game being paid, the screen
 * goes back to the choice of game.
 */
public class MiniGameWinTextAnimationListener implements Animation.AnimationListener {
    public final MiniGame game;

    public MiniGameWinTextAnimationListener(MiniGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        game.winText.setVisibility(View.GONE);
        game.winIndex = -1;
        MiniGame.beginGame(game);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
