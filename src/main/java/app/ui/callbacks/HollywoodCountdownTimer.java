/*
 * Countdown timer that writes the time left into one TextView as hours, minutes and seconds joined
 * by colons; onFinish leaves the last text as it is.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.gardevia.activity.HollywoodTable;

import app.util.ViewUtils;

public class HollywoodCountdownTimer extends CountDownTimer {
    public final TextView timerView;
    public final HollywoodTable table;

    public HollywoodCountdownTimer(HollywoodTable table, long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.table = table;
        this.timerView = view;
    }

    public void onTick(long millisUntilFinished) {
        // Example: 3725000 ms gives 3725 seconds, which is hours 1, minutes 62 % 60 = 2 and
        // seconds 5, each passed through twoDigit. Hours are not wrapped, so the hour part keeps
        // growing with long countdowns.
        long totalSeconds = millisUntilFinished / 1000L;
        long seconds = totalSeconds % 60L;
        String minutes = this.table.twoDigit(totalSeconds / 60L % 60L);
        this.timerView.setText(ViewUtils.joinToBuilder(this.table.twoDigit(totalSeconds / 3600L), ":", minutes, ":").append(this.table.twoDigit(seconds)).toString());
    }

    public void onFinish() {
    }
}
