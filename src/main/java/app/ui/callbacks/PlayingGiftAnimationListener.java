/*
 * Chains two view animations for a gift. When the animation this listener watches ends, the stored
 * translate animation starts on fromView, and when that one ends the inner ImageSwapListener
 * replaces fromView with toView showing the image at imageUrl. The swap also resizes toView to a
 * square of scaleToScreen(60) and sets Playing's soundEnabled back to true.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardevia.activity.Playing;
import com.bumptech.glide.Glide;


public class PlayingGiftAnimationListener implements Animation.AnimationListener {
    public final Playing playing;
    public final ImageView fromView;
    public final TranslateAnimation animation;
    public final ImageView toView;
    public final String imageUrl;

    public PlayingGiftAnimationListener(Playing playing, ImageView fromView, TranslateAnimation animation, ImageView toView, String imageUrl) {

        this.playing = playing;
        this.fromView = fromView;
        this.animation = animation;
        this.toView = toView;
        this.imageUrl = imageUrl;
    }

    class ImageSwapListener implements Animation.AnimationListener {

        ImageSwapListener() {

        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Works only on the outer instance's fields. Glide loads with the application context, so
         * the load is not tied to the activity's lifecycle.
         */
        public void onAnimationEnd(Animation animation) {
            PlayingGiftAnimationListener.this.toView.setVisibility(View.VISIBLE);
            Glide.with(PlayingGiftAnimationListener.this.playing.getApplicationContext()).load(PlayingGiftAnimationListener.this.imageUrl).into(PlayingGiftAnimationListener.this.toView);
            PlayingGiftAnimationListener.this.fromView.setVisibility(View.GONE);
            // toView's parent must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) PlayingGiftAnimationListener.this.toView.getLayoutParams();
            FrameLayout.LayoutParams layoutParams = params;
            layoutParams.width = PlayingGiftAnimationListener.this.playing.scaleToScreen(60);
            // params and layoutParams are the same object, so this reads back the width just set
            // and the view ends square.
            layoutParams.height = params.width;
            PlayingGiftAnimationListener.this.playing.soundEnabled = true;
        }
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The listener is set just after the start call, but it still gets the end callback
        // because the animation runs on later frames.
        this.fromView.startAnimation(this.animation);
        this.animation.setAnimationListener(new ImageSwapListener());
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
