/*
 * Runs a countdown on the dashboard. Each tick saves the remaining time in GameState and shows it
 * in balanceText2. When buttonTexts slot 0 exists, the same text goes into slots 0 and 2, which
 * stay disabled while the timer runs. On finish, balanceText2 goes back to 500, the reward
 * controls are enabled again with their normal labels, and the coin image starts a repeating
 * vertical translate.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.MagicTextView;

import app.network.GameState;
import app.util.ViewUtils;

public class DashboardCountdownTimer extends CountDownTimer {
    public final Dashboard dashboard;

    public DashboardCountdownTimer(Dashboard dashboard, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dashboard = dashboard;
    }

    @Override
    public void onFinish() {
        // The balance label is reset to this fixed value, not to anything read back from game
        // state.
        long defaultValue = 500L;

        dashboard.balanceText2.setText(String.valueOf(defaultValue));
        dashboard.frame1.setEnabled(true);
        dashboard.icon2.setEnabled(true);
        dashboard.coinImage.setEnabled(true);

        MagicTextView[] texts = dashboard.buttonTexts;
        // Only slot 0 is null-checked; slot 2 is assumed to be filled whenever slot 0 is.
        if (texts[0] != null) {
            texts[0].setText(dashboard.getString(R.string.watch_video));
            texts[0].setEnabled(true);

            dashboard.buttonTexts[2].setText(dashboard.getString(R.string.earn_card));
            dashboard.buttonTexts[2].setEnabled(true);
        }

        float startY = 0.0F;
        int dpOffset = -10;
        float endY = dashboard.scaleWidth(dpOffset);
        float endX = 0.0F;

        // X stays at 0 while Y goes from 0 to scaleWidth(-10), so the coin shifts upward by a
        // scaled ten units.
        TranslateAnimation anim = new TranslateAnimation(startY, startY, endX, endY);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(false);
        anim.setDuration(500L);
        anim.setRepeatCount(-1);
        anim.setRepeatMode(2);

        dashboard.coinImage.startAnimation(anim);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Written to shared GameState on every tick, so the stored value lags the real remaining
        // time by at most one interval.
        GameState.remainingMillis = millisUntilFinished;

        String timeString = Dashboard.formatCountdown(dashboard, millisUntilFinished);
        StringBuilder builder = ViewUtils.newBuilder("");
        builder.append(timeString);
        dashboard.balanceText2.setText(builder.toString());

        MagicTextView[] texts = dashboard.buttonTexts;
        if (texts[0] != null) {
            // The same value is formatted again for each label, so all three labels show identical
            // text.
            String formatted = Dashboard.formatCountdown(dashboard, millisUntilFinished);
            StringBuilder sb0 = ViewUtils.newBuilder("");
            sb0.append(formatted);
            texts[0].setText(sb0.toString());
            texts[0].setEnabled(false);

            String formatted2 = Dashboard.formatCountdown(dashboard, millisUntilFinished);
            StringBuilder sb1 = ViewUtils.newBuilder("");
            sb1.append(formatted2);
            texts[2].setText(sb1.toString());
            texts[2].setEnabled(false);
        }
    }
}
