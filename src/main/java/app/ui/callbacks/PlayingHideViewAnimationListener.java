/*
 * Makes one gem view invisible once its animation ends and ignores start and repeat. INVISIBLE
 * keeps the view's space in the layout, so the other gems do not shift.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.Playing;

/**
 * Hides gemViews[index] when its animation ends; index must be within gemViews.
 */
public class PlayingHideViewAnimationListener implements Animation.AnimationListener {

    private final Playing playing;
    private final int index;

    public PlayingHideViewAnimationListener(Playing playing, int index) {
        this.playing = playing;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playing.gemViews[index].setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
