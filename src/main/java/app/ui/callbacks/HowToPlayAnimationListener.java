/*
 * Drives a chain of card animations on the how-to-play screen through counters held by HowToPlay.
 * Each start decrements remainingCount and shows it, then schedules the next animation half a
 * duration later while startedCount is below totalCount. Each end hides the moving card,
 * increments finishedCount and calls onAllAnimationsDone once it reaches totalCount.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.HowToPlay;

public class HowToPlayAnimationListener implements Animation.AnimationListener{
    private final HowToPlay howToPlay;

    public HowToPlayAnimationListener(HowToPlay howToPlay) {
        this.howToPlay = howToPlay;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.howToPlay.movingCard.setVisibility(View.INVISIBLE);
        HowToPlay howToPlay = this.howToPlay;
        int i = howToPlay.finishedCount + 1;
        howToPlay.finishedCount = i;
        // With totalCount 4, the fourth end calls onAllAnimationsDone, and any later end calls it
        // again.
        if (i >= howToPlay.totalCount) {
            howToPlay.onAllAnimationsDone();
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        this.howToPlay.remainingCount--;
        this.howToPlay.countText.setText(this.howToPlay.remainingCount + "");
        if (HowToPlay.handler != null) {
            HowToPlay.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    HowToPlay howToPlay = HowToPlayAnimationListener.this.howToPlay;
                    if (howToPlay.startedCount < howToPlay.totalCount) {
                        howToPlay.startNextAnimation();
                    }
                }
            }, this.howToPlay.animationDuration / 2);
        }
    }
}
