package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

/**
 * Countdown timer for the Dashboard that hides the converter lock text
 * and plays the click sound when it finishes.
 */
public class DashboardConverterLockCountdownTimer extends android.os.CountDownTimer {
    public final Dashboard dashboard;

    public DashboardConverterLockCountdownTimer(Dashboard dashboard, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dashboard = dashboard;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Runs only after the full countdown ends. The lock text is hidden before the sound.
        this.dashboard.converterLockText.setVisibility(View.GONE);
        this.dashboard.adManager.playClickSound();
    }
}
