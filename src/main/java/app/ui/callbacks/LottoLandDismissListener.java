/*
 * Closes the LottoLand timeout dialog on click, after the click sound. It then sets
 * GameState.lottoLandOpen to false, and that shared flag is visible to other code.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.LottoLandScreen;

import app.network.GameState;

public class LottoLandDismissListener implements View.OnClickListener {
    private final LottoLandScreen screen;

    public LottoLandDismissListener(LottoLandScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.gameConnection.playClickSound();
        screen.timeoutDialog.dismiss();
        GameState.lottoLandOpen = false;
    }
}
