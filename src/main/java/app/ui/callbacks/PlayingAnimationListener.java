/*
 * Listens to one card animation on the Playing screen: at its start it plays the card sound, and
 * at its end it hides the animated image and lays out the player hand for the stored position.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gardevia.activity.Playing;

public class PlayingAnimationListener implements Animation.AnimationListener {
    private final Playing playing;
    private final ImageView image;
    private final int position;

    public PlayingAnimationListener(Playing playing, ImageView view, int position) {
        this.playing = playing;
        this.image = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.image.setVisibility(View.INVISIBLE);
        Playing playing = this.playing;
        int i2 = this.position;
        Handler handler = Playing.uiHandler;
        // The position given at construction picks which hand is laid out once the moving image is
        // hidden.
        playing.layoutPlayerHand(i2);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.playing.soundPlayer.playCardSound();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
