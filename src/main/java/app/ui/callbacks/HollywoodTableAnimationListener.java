package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.HollywoodTable;

/**
 * HollywoodTableAnimationListener
 * Listener for the win / loss text animation
 */
public class HollywoodTableAnimationListener implements Animation.AnimationListener {

    public final HollywoodTable table;

    public HollywoodTableAnimationListener(HollywoodTable table) {
        this.table = table;

    }

    @Override
    //called when win / loss text animation starts
    public void onAnimationStart(Animation animation) {
        // The sound is picked from won when the text starts animating, so won must be set before
        // the animation begins.
        if (table.won) {
            table.soundManager.playWinSound();
        } else {
            table.soundManager.playLossSound();
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //hide win / loss text
        table.wonLoss.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
