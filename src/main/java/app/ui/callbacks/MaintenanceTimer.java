/*
 * Counts down a maintenance window on the Maintenance screen. Each tick rewrites timerText with
 * the remaining hours, minutes and seconds inside the maintanance_txt string. When time runs out,
 * it clears the maintenance flags and scheduled timers in GameState, opens SplashScreen with the
 * transition_in animation and finishes the maintenance activity.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.Maintenance;
import com.gardevia.activity.SplashScreen;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.network.GameState;
import app.util.ViewUtils;

public class MaintenanceTimer extends CountDownTimer {
    public final Maintenance maintenance;

    public MaintenanceTimer(Maintenance maintenanceInstance, long durationMillis, long intervalMillis) {
        super(durationMillis, intervalMillis);
        this.maintenance = maintenanceInstance;
    }

    @Override
    public void onFinish() {
        GameState.maintenance = false;
        GameState.isMaintenanceDialog = false;
        FirebaseAnalytics analytics = GameState.analytics;

        // Both scheduled values are cleared along with the flags before SplashScreen is launched.
        GameState.startAfterTimer = 0L;
        GameState.removeAfterTimer = 0L;

        Intent splashIntent = new Intent(this.maintenance, SplashScreen.class);
        this.maintenance.startActivity(splashIntent);
        Maintenance currentMaintenance = this.maintenance;
        currentMaintenance.overridePendingTransition(R.anim.transition_in, R.anim.none);
        this.maintenance.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Maintenance m = this.maintenance;
        // Example: 3725000 ms gives 3725 s, so seconds 5, minutes 62 % 60 = 2 and hours 1. Hours
        // are not wrapped, so 90000 s shows 25 hours.
        long totalSeconds = millisUntilFinished / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;

        // Each part goes through the screen's padTwoDigits before being joined as
        // hours:minutes:seconds.
        String minuteStr = m.padTwoDigits(minutes);
        String hourStr = m.padTwoDigits(hours);
        String secondStr = m.padTwoDigits(seconds);

        String timeString = ViewUtils.joinToBuilder(hourStr, ":", minuteStr, ":").append(secondStr).toString();
        TextView timerTextView = this.maintenance.timerText;
        String msg = this.maintenance.getString(R.string.maintanance_txt, new Object[]{timeString});
        timerTextView.setText(msg);
    }
}
