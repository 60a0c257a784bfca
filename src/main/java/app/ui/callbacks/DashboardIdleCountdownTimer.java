/*
 * Ends the dashboard's idle wait. When the countdown runs out with no game running and GameState
 * not busy, it sends message 1058 to the shared UI handler, sets idleDisconnect, calls
 * SocketManager's connection check and reset, then shows the connection-loss alert with the idle
 * texts; otherwise it starts the dashboard's offer timer with GameState.socketIdeal.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.os.Handler;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import app.dialog.SocketManager;
import app.network.GameState;

public class DashboardIdleCountdownTimer extends CountDownTimer {
    public final Dashboard dashboard;

    public DashboardIdleCountdownTimer(Dashboard dashboard, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dashboard = dashboard;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        if (!GameState.isInGame && !GameState.busy) {
            Handler uiHandler = GameState.uiHandler;
            // With no handler registered, the message is skipped but the disconnect still goes
            // ahead.
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1058);
            }
            GameState.idleDisconnect = true;
            SocketManager.checkConnection();
            SocketManager.resetConnection();
            SocketManager.showConnectionLoss(this.dashboard.getString(R.string.ideal_title), this.dashboard.getString(R.string.ideal_msg), this.dashboard.getString(R.string.i_am_here));
            return;
        }
        Dashboard.startOfferTimer(this.dashboard, GameState.socketIdeal);
    }
}
