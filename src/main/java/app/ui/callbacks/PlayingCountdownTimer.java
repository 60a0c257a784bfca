package app.ui.callbacks;

import android.os.CountDownTimer;

import com.gardevia.activity.Playing;

/**
 * A countdown timer that calls back into the playing screen when it finishes.
 */
public class PlayingCountdownTimer extends CountDownTimer {
    /**
     * The associated activity.
     */
    public final Playing activity;

    /**
     * Creates a new countdown timer.
     *
     * @param activity the activity
     * @param millisInFuture time in future to finish countdown
     * @param countDownInterval progress interval
     */
    public PlayingCountdownTimer(Playing activity, long millisInFuture, long countDownInterval) {
        // Both values are in milliseconds. onFinish runs once after millisInFuture unless the
        // timer is cancelled.
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // nothing is done on tick updates
    }

    @Override
    public void onFinish() {
        // Runs on the looper of the thread that created the timer, because CountDownTimer posts
        // through a Handler.
        activity.showMessage(false,"");
    }
}
