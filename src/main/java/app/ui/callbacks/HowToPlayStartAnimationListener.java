/*
 * Listens to the opening animation of the how-to-play screen. At its start it counts one card off
 * the remaining total and schedules the card face to change after 1100 ms. At its end it shows the
 * first hint message, points at pointerTarget, starts the pointer animation and sets the step to
 * 0.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.R;
import com.gardevia.activity.HowToPlay;

public class HowToPlayStartAnimationListener implements Animation.AnimationListener {
    private final HowToPlay howToPlay;

    public HowToPlayStartAnimationListener(HowToPlay howToPlay) {
        this.howToPlay = howToPlay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.howToPlay.showMessage(this.howToPlay.getString(R.string.how_to_play1), this.howToPlay.getString(R.string.hint2), this.howToPlay.getString(R.string.pass_rule), false);
        this.howToPlay.showPointer(this.howToPlay.pointerTarget);
        this.howToPlay.messageLayout.setVisibility(View.VISIBLE);
        this.howToPlay.pointerAnimation.start();
        this.howToPlay.setStep(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (HowToPlay.handler != null) {
            // The face is taken from currentCard as it stands when the delayed task runs, not when
            // it was posted; without a handler the image is not changed here.
            HowToPlay.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    HowToPlay howToPlay = HowToPlayStartAnimationListener.this.howToPlay;
                    howToPlay.cardImage.setImageResource(howToPlay.getCardImageResource(howToPlay.currentCard));
                }
            }, 1100);
        }
        HowToPlay howToPlay = this.howToPlay;
        int i = howToPlay.remainingCount - 1;
        howToPlay.remainingCount = i;
        howToPlay.countText.setText(String.valueOf(i));
    }
}
