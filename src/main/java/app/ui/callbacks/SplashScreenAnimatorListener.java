package app.ui.callbacks;

import android.animation.ValueAnimator;

import com.gardevia.activity.SplashScreen;

/**
 * Animation update listener for the splash screen progress bar animation.
 * Updates the progress bar and cycles through the loading messages.
 */
public class SplashScreenAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashScreen screen;

    public SplashScreenAnimatorListener(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be a Float; an int animator would throw ClassCastException here.
        this.screen.progress = (Float) animator.getAnimatedValue();
        this.screen.progressBar.setProgress((int) this.screen.progress);

        // Count updates at multiples of 10 (from 10 on) and show the next message on every fifth one
        int intProgress = (int) this.screen.progress;
        // Fires on every frame whose truncated progress is an exact multiple of 10, so 20.1 and
        // 20.7 both count.
        if (intProgress % 10 == 0
                && this.screen.progress >= 10.0f) {
            this.screen.pendingCount++;
            if (this.screen.pendingCount >= 5) {
                // maxCount % 5 cycles through indexes 0 to 4, so loadingMessages needs at least
                // five entries.
                this.screen.readyText.setText(this.screen.loadingMessages[this.screen.maxCount % 5]);
                this.screen.pendingCount = 0;
                this.screen.maxCount++;
            }
        }
    }
}
