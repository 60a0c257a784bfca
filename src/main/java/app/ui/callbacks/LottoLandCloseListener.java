/*
 * Plays the screen's click sound through gameConnection, then dismisses its alertDialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.LottoLandScreen;

public class LottoLandCloseListener implements View.OnClickListener {
    private final LottoLandScreen screen;

    public LottoLandCloseListener(LottoLandScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.gameConnection.playClickSound();
        screen.alertDialog.dismiss();
    }
}
