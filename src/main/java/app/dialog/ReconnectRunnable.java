/*
 * Shows or refreshes the reconnecting popup. A new LoadingDialog is created when none exists or
 * the current one is not visible; otherwise the visible one is kept.
 */
package app.dialog;

import com.gardevia.R;

import app.network.LoadingDialog;

public final class ReconnectRunnable implements Runnable {
    @Override
    public void run() {
        if (SocketManager.reconnectPopup == null || !SocketManager.reconnectPopup.visible) {
            SocketManager.reconnectPopup = new LoadingDialog(SocketManager.activity);
            SocketManager.reconnectPopup.show();
            SocketManager.reconnectPopup.setMessage(SocketManager.context.getString(R.string.reconnecting_msg));
        } else if (!SocketManager.reconnectPopup.message.getText().toString().equals(SocketManager.context.getString(R.string.reconnecting_msg))) {
            SocketManager.reconnectPopup.setMessage(SocketManager.context.getString(R.string.reconnecting_msg));
        }
    }
}
