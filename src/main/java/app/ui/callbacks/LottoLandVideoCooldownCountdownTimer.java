/*
 * Counts down the lotto screen's video cooldown. Each tick writes the remaining time, formatted by
 * LottoLandScreen.formatTime, into the static winnerTextView and records it in lastTimerValue. At
 * the end it puts back the text given at construction and re-enables the view.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;

import com.gardevia.activity.LottoLandScreen;

public final class LottoLandVideoCooldownCountdownTimer extends CountDownTimer {
    private final String defaultText;

    public LottoLandVideoCooldownCountdownTimer(long durationMs, long tickMs, String defaultText2) {
        super(durationMs, tickMs);
        this.defaultText = defaultText2;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Recorded before the null check, so the value stays current even while winnerTextView is
        // null.
        LottoLandScreen.lastTimerValue = millisUntilFinished;
        if (LottoLandScreen.winnerTextView != null) {
            LottoLandScreen.winnerTextView.setText(
                    new StringBuilder("")
                            .append(LottoLandScreen.formatTime(millisUntilFinished))
                            .toString()
            );
        }
    }

    @Override
    public void onFinish() {
        // Reset to 0 rather than left at the last tick's value, which can be up to one tick
        // interval above zero.
        LottoLandScreen.lastTimerValue = 0L;
        if (LottoLandScreen.winnerTextView != null) {
            LottoLandScreen.winnerTextView.setText(defaultText);
            LottoLandScreen.winnerTextView.setEnabled(true);
        }
    }
}
