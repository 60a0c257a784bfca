/*
 * Counts down to the Dashboard's next magic collect. Each tick writes the time left, formatted by
 * Dashboard.formatTime, into magicTimerText. The finish re-enables the collect controls, sets the
 * text to Collect, clears isAdShowing and starts a pulsing animation before flipping panels.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.gardevia.activity.Dashboard;

public class DailyCountdownTimer extends CountDownTimer {
    private final Dashboard dashboard;

    public DailyCountdownTimer(Dashboard dashboard, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dashboard = dashboard;
    }

    @Override
    public void onFinish() {
        // Scales from 1.0 to 1.2 about the view's own centre, with relative pivots of 0.5; repeat
        // mode 2 with count -1 makes it grow and shrink without end.
        ScaleAnimation animation = new ScaleAnimation(
                1.0f, 1.2f, 1.0f, 1.2f,
                1, 0.5f, 1, 0.5f
        );
        animation.setDuration(1000L);
        animation.setRepeatMode(2);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        dashboard.magicTimerText.startAnimation(animation);

        dashboard.magicImage.setEnabled(true);
        dashboard.magicTimerText.setText("Collect");
        dashboard.doubleMagicImage.setEnabled(true);
        dashboard.glowIcon.setEnabled(true);

        dashboard.isAdShowing = false;
        Dashboard.flipPanels(dashboard);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        dashboard.magicTimerText.setText(
                new StringBuilder("")
                        .append(Dashboard.formatTime(dashboard, millisUntilFinished))
                        .toString()
        );
        // Runs on every tick, so the achievement layout stays hidden and the countdown frame shown
        // for the whole countdown.
        dashboard.achievementLayout.setVisibility(View.GONE);
        dashboard.countdownFrame.setVisibility(View.VISIBLE);
    }
}
