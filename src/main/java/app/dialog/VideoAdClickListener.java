/*
 * Click handler that starts a rewarded video ad when Dashboard.iabHelper is set, first posting a
 * message to the game UI handler. Otherwise it shows an alert with the video error text. Either
 * way it plays the click sound and closes the gold dialog.
 */
package app.dialog;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public final class VideoAdClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (Dashboard.iabHelper != null) {
            if (GameState.uiHandler != null) {
                GameState.uiHandler.sendEmptyMessage(1120);
            }
            Dashboard.iabHelper.showRewardedAd();
        } else {
            SocketManager.showAlert(SocketManager.context.getString(R.string.alert), SocketManager.context.getString(R.string.video_err_msg), SocketManager.context.getString(R.string.btn_ok), -1);
        }
        SocketManager.sessionHelper.playClickSound();
        PrefrenceManager.dismissDialog(SocketManager.goldDialog);
    }
}
