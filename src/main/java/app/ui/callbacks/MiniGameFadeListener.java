/*
 * Hides MiniGame's correctText 500 ms after the animation ends, by posting to the static
 * MiniGame.uiHandler.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.MiniGame;

public class MiniGameFadeListener implements Animation.AnimationListener {
    private final MiniGame game;

    public MiniGameFadeListener(MiniGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler uiHandler = MiniGame.uiHandler;
        // When uiHandler is null, nothing is posted and correctText stays visible.
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    game.correctText.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
