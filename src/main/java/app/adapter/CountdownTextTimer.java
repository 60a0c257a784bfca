package app.adapter;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.util.ViewUtils;

/**
 * A CountdownTimer that updates a TextView on each tick with the remaining time as hours:minutes:seconds.
 */
public class CountdownTextTimer extends CountDownTimer {
    public final QuestAdapter dialog;
    public final TextView timerText; // TextView to display the countdown.

    /**
     * Initializes a new CountdownTextTimer.
     *
     * @param dialog           Reference to the QuestAdapter associated with this timer.
     * @param millisInFuture   The number of milliseconds in the future from the call to start() until the countdown is done.
     * @param countDownInterval The interval along the way to receive onTick(long millisUntilFinished) callbacks.
     * @param tt               The TextView to display the remaining time.
     */
    public CountdownTextTimer(final QuestAdapter dialog, long millisInFuture, long countDownInterval, TextView tt) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
        timerText = tt;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Sub-second remainder is dropped: 3,725,400 ms gives 3725 s, shown as 1 h, 2 min, 5 s;
        // 999 ms shows 0 seconds.
        long totalSeconds = millisUntilFinished / 1000L;
        long seconds = totalSeconds % 60L;
        String minutes = dialog.formatTime(totalSeconds / 60L % 60L);
        // Hours are not wrapped at 24, so 90,000 s shows 25 hours.
        timerText.setText(ViewUtils.joinToBuilder(dialog.formatTime(totalSeconds / 3600L), ":", minutes, ":")
                .append(dialog.formatTime(seconds)).toString());

    }

    @Override
    public void onFinish() {
        // Invoked when the countdown has finished.
    }
}
