/*
 * Handles a click by playing the mini game's click sound and dismissing the static
 * MiniGame.helpDialog through PrefrenceManager.dismissDialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.MiniGame;
import com.gardevia.util.PrefrenceManager;

public class MiniGameClickListener implements View.OnClickListener {
    public final MiniGame game;

    public MiniGameClickListener(MiniGame miniGame) {
        this.game = miniGame;
    }

    @Override
    public void onClick(View view) {
        this.game.soundManager.playClickSound();
        PrefrenceManager.dismissDialog(MiniGame.helpDialog);
    }
}
