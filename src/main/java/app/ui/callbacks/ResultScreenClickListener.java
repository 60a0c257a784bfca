/*
 * Plays the result screen's click sound, then closes its goldDialog through
 * PrefrenceManager.dismissDialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ResultScreen;
import com.gardevia.util.PrefrenceManager;

public class ResultScreenClickListener implements View.OnClickListener {
    private final ResultScreen screen;

    public ResultScreenClickListener(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.soundManager.playClickSound();
        PrefrenceManager.dismissDialog(screen.goldDialog);
    }
}
