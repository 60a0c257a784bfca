/*
 * Countdown that does nothing per tick and sends one OFC request through GameMessageSender when it
 * runs out; the Dashboard argument is ignored.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;

import com.gardevia.activity.Dashboard;

import app.dialog.GameMessageSender;

/**
 * Timer for sending OFC requests in Dashboard.
 */
public class DashboardTimer extends CountDownTimer {
    public DashboardTimer(Dashboard dashboard, long millis, long interval) {
        super(millis, interval);
    }

    @Override
    public void onTick(long time) {}

    @Override
    public void onFinish() {
        GameMessageSender.sendOfcRequest();
    }
}
