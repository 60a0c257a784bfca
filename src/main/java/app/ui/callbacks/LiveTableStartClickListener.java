package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LiveTable;

import app.dialog.GameMessageSender;
import app.network.GameState;

/**
 * LiveTableStartClickListener
 * Listener for start game button click events
 */
public class LiveTableStartClickListener implements View.OnClickListener {

    public final LiveTable liveTable;

    public LiveTableStartClickListener(final LiveTable liveTable) {
        this.liveTable = liveTable;
    }

    @Override
    public void onClick(final View view) {
        liveTable.gameManager.playClickSound();

        //show loader
        liveTable.loaderHelper.show();
        liveTable.loaderHelper.setMessage(liveTable.getString(R.string.loader_msg));

        int entryFee;
        int finalMode;

        // modes 2 and 5 take their fee from the other bet list
        finalMode = liveTable.selectedMode;
        // The list is chosen by selectedMode but looked up with lastMode, so both lists need an
        // entry at lastMode.
        entryFee = (finalMode == 2 ||
                finalMode == 5) ? GameState.specialPoints.get(liveTable.lastMode) : GameState.normalPoints.get(liveTable.lastMode);

        //send request
        GameMessageSender.sendPlayGame(finalMode,liveTable.clickDelay,entryFee,false);
    }
}
