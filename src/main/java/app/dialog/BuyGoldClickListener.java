/*
 * Click handler for a button on the gold dialog. Every click plays the click sound. Only a
 * listener whose label matches buy_gold posts UI messages, requests status and closes the gold
 * dialog.
 */
package app.dialog;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LiveTable;

import app.network.GameState;

public final class BuyGoldClickListener implements View.OnClickListener {
    public final String label;

    public BuyGoldClickListener(String label) {
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        SocketManager.sessionHelper.playClickSound();
        // The label is compared with the localized resource text, so a listener made with any
        // other label does nothing beyond the sound.
        if (label.equals(SocketManager.context.getString(R.string.buy_gold))) {
            if (GameState.uiHandler != null) {
                GameState.uiHandler.sendEmptyMessage(1120);
            }
            GameMessageSender.sendGetStatus();
            SocketManager.goldDialog.dismiss();
            if (LiveTable.handler != null) {
                LiveTable.handler.sendEmptyMessage(1117);
            }
        }
    }
}
