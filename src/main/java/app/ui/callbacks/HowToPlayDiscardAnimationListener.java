package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.HowToPlay;

/**
 * Animation listener for the HowToPlay screen that hides the image view
 * once the animation ends.
 */
public class HowToPlayDiscardAnimationListener implements Animation.AnimationListener {
    public final android.widget.ImageView imageView;

    /**
     * The HowToPlay argument is not kept; only the image view is used.
     */
    public HowToPlayDiscardAnimationListener(HowToPlay howToPlay, android.widget.ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, not GONE, so the image keeps its layout space and nearby views do not shift.
        this.imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
