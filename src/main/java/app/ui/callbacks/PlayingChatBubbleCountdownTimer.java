package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Playing;

/**
 * Countdown timer callback that hides the action text and score text views
 * in the Playing screen when it finishes.
 */
public class PlayingChatBubbleCountdownTimer extends android.os.CountDownTimer {
    public final Playing playing;

    public PlayingChatBubbleCountdownTimer(Playing playing, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.playing = playing;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Runs only when the countdown completes. Cancelling the timer first leaves both views
        // visible, and onTick does nothing.
        this.playing.actionTextA.setVisibility(View.GONE);
        this.playing.scoreText.setVisibility(View.GONE);
    }
}
