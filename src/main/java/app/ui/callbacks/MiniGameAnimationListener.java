/*
 * One second after an animation ends, asks the mini game to slide to the deck, but only if the
 * shared uiHandler exists.
 */
package app.ui.callbacks;

import android.view.animation.Animation;

import com.gardevia.activity.MiniGame;

/**
 * MiniGameAnimationListener
 * Listener for a mini game animation
 */
public class MiniGameAnimationListener implements Animation.AnimationListener {
    public final MiniGame game;

    public MiniGameAnimationListener(MiniGame game) {
        this.game = game;
    }


    @Override
    //called when animation starts
    public void onAnimationStart(Animation animation) {

    }

    @Override
    //called when animation ends
    public void onAnimationEnd(Animation animation) {
        if (MiniGame.uiHandler != null) {
            MiniGame.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // slideEnabled is read when the delay elapses, so clearing it within that
                    // second cancels the slide.
                    if (game.slideEnabled) {
                        game.slideToDeck();
                    }
                }

            }, 1000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
