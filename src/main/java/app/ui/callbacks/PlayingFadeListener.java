/*
 * Makes the given card image INVISIBLE when its animation ends, which keeps its layout space
 * unlike GONE; start and repeat do nothing.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gardevia.activity.Playing;

public class PlayingFadeListener implements Animation.AnimationListener {
    private final ImageView imageView;

    public PlayingFadeListener(Playing playing, ImageView cardView) {
        this.imageView = cardView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
