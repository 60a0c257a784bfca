package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.MiniGame;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

/**
 * OK button of the mini game's "no video" alert (1073): the alert closes and the free play that
 * waited for the video is dropped.
 */
public class MiniGameAlertOkListener implements View.OnClickListener {
    public final MiniGame game;

    public MiniGameAlertOkListener(MiniGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        game.soundManager.playClickSound();
        GameState.isFreeMiniGame = false;
        PrefrenceManager.dismissDialog(MiniGame.alertDialog);
    }
}
