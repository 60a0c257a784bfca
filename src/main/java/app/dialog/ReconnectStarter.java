/*
 * Starts a 25-second reconnect watchdog, held in SocketManager.spTimer, that ticks once per
 * second. While GameState.stillWaiting stays true, it resends a profile request on every fifth
 * count. As soon as the flag clears, it cancels itself and signals the dashboard. If the time runs
 * out while still waiting, it closes the reconnect popup, shows a connection-loss dialog with a
 * retry button and resets the connection.
 */
package app.dialog;

import android.os.CountDownTimer;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import app.network.GameState;

public final class ReconnectStarter implements Runnable {
    @Override
    public void run() {
        // The timer goes into the static field before start, so onTick can cancel it through that
        // same field.
        SocketManager.spTimer = new CountDownTimer(25000L, 1000L) {
            @Override
            public void onFinish() {
                if (!GameState.stillWaiting) {
                    if (Dashboard.dashboardHandler != null) {
                        Dashboard.dashboardHandler.sendEmptyMessage(1121);
                    }
                    return;
                }
                if (SocketManager.reconnectPopup != null) {
                    SocketManager.reconnectPopup.dismiss();
                }
                if (GameState.uiHandler != null) {
                    GameState.uiHandler.sendEmptyMessage(1058);
                }
                GameState.stillWaiting = false;
                SocketManager.showConnectionLoss(SocketManager.context.getString(R.string.no_internat), SocketManager.context.getString(R.string.no_internet_msg), SocketManager.context.getString(R.string.retry));
                try {
                    // A reset failure is only logged, and the connection-loss dialog stays shown.
                    SocketManager.resetConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The counter lives in SocketManager, so the every-fifth check follows its running
                // total. For example, starting from 0, the 5th, 10th and 15th ticks each resend
                // the profile.
                SocketManager.reconnectAttempts += 1;
                if (SocketManager.reconnectAttempts % 5 == 0 && GameState.stillWaiting) {
                    GameMessageSender.sendProfile();
                } else if (!GameState.stillWaiting) {
                    SocketManager.spTimer.cancel();
                    if (Dashboard.dashboardHandler != null) {
                        Dashboard.dashboardHandler.sendEmptyMessage(1121);
                    }
                }
            }
        };
        SocketManager.spTimer.start();
    }
}
