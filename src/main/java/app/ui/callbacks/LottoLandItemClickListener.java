/*
 * Handles a click on a lotto land entry: stores the entry at firstIndex in the static
 * LottoLandScreen.gameData, shows the loader and sends a request for that entry's id.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LottoLandScreen;

import app.dialog.GameMessageSender;

public class LottoLandItemClickListener implements View.OnClickListener {
    private final LottoLandScreen screen;
    /**
     * firstIndex picks the entry whose id is sent, and secondIndex picks the entry whose over flag
     * chooses the request; the two may differ.
     */
    private final int firstIndex;
    private final int secondIndex;

    public LottoLandItemClickListener(LottoLandScreen screen, int firstIndex, int secondIndex) {
        this.screen = screen;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public void onClick(View view) {
        screen.gameConnection.playClickSound();
        LottoLandScreen.gameData = screen.playerList.get(firstIndex);
        // An over flag of true sends sendLtidRequest and false sends sendLtdRequest; both first
        // show the loader with the loading message.
        if (screen.playerList.get(secondIndex).getOver()) {
            screen.loadingHelper.setMessage(screen.getString(R.string.loader_msg));
            screen.loadingHelper.show();
            GameMessageSender.sendLtidRequest(LottoLandScreen.gameData.getId());
        } else {
            screen.loadingHelper.setMessage(screen.getString(R.string.loader_msg));
            screen.loadingHelper.show();
            GameMessageSender.sendLtdRequest(LottoLandScreen.gameData.getId());
        }
    }
}
