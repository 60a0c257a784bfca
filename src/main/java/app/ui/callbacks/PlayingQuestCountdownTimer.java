package app.ui.callbacks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.gardevia.activity.Playing;

/**
 * Countdown timer for updating timer view in Playing.
 */
public class PlayingQuestCountdownTimer extends CountDownTimer {
    public final Playing playing;
    public final TextView timerView;

    /**
     * Constructor for the countdown timer.
     * @param playing Reference to the Playing activity.
     * @param startTime Total time to count down in milliseconds.
     * @param interval Interval between ticks in milliseconds.
     * @param textView View to display the time.
     */
    public PlayingQuestCountdownTimer(Playing playing, long startTime, long interval, TextView textView) {
        super(startTime, interval);
        this.playing = playing;
        timerView = textView;
    }

    /**
     * Updates the timer display with remaining time as hours:minutes:seconds.
     * @param time Remaining time in milliseconds.
     */
    @Override
    public void onTick(long time) {
        // For example, 3,725,000 ms is 3725 s, which shows as 1, 2 and 5 through formatTime.
        // Hours do not wrap at 24.
        long totalSeconds = time / 1000L;
        long seconds = totalSeconds % 60L;
        String minutes = playing.formatTime(totalSeconds / 60L % 60L);
        timerView.setText(playing.formatTime(totalSeconds / 3600L) + ":" + minutes + ":" + playing.formatTime(seconds));
    }

    /**
     * Called when the timer finishes.
     */
    @Override
    public void onFinish() {
    }
}
