package app.ui.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

/**
 * Runnable that hides two text views and animates the bet and chip amount
 * labels in the Playing game screen.
 */
public class PlayingRunnable implements Runnable {
    public final Playing playing;
    public final long duration;

    public PlayingRunnable(Playing playing, long duration) {
        this.playing = playing;
        this.duration = duration;
    }

    @Override
    public void run() {
        // INVISIBLE keeps both views' space, so the layout does not move while the counters run.
        this.playing.infoText.setVisibility(View.INVISIBLE);
        this.playing.actionTextB.setVisibility(View.INVISIBLE);

        // Count the bet amount display up from 0 to potValue
        ValueAnimator betAnimator = ValueAnimator.ofInt(0, (int) this.playing.potValue);
        // Each counter runs for half of duration; for example, 2000 ms gives 1000 ms. Both start
        // together. potValue is narrowed to int.
        betAnimator.setDuration(this.duration / 2);
        betAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String betText = String.valueOf(animation.getAnimatedValue());
                PlayingRunnable.this.playing.betAmtTxt.setText(betText);
            }
        });
        betAnimator.start();

        // Count the chips display down by the bet when the balance is above 100000000
        if (PrefrenceManager.getChips() > 100000000L) {
            // The balance stays a long; the animator runs a fraction from 0 to 1 that is applied
            // to it.
            final long startChips = PrefrenceManager.getChips();
            final long endChips = startChips - Playing.betValue;
            ValueAnimator potAnimator = ValueAnimator.ofFloat(0f, 1f);
            potAnimator.setDuration(this.duration / 2);
            potAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();
                    String potText = String.valueOf(
                            startChips + (long) ((endChips - startChips) * (double) fraction));
                    PlayingRunnable.this.playing.messageText3.setText(potText);
                }
            });
            potAnimator.start();
        }
    }
}
