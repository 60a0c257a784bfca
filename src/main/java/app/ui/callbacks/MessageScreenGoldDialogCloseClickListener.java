/*
 * Plays the sound first, then reads the goldDialog field at click time and hands it to
 * PrefrenceManager.dismissDialog, so whichever dialog the field holds then is the one closed.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.MessageScreen;
import com.gardevia.util.PrefrenceManager;

/**
 * Closes the gold dialog on MessageScreen after the click sound.
 */
public class MessageScreenGoldDialogCloseClickListener implements View.OnClickListener {
    public final MessageScreen screen;

    public MessageScreenGoldDialogCloseClickListener(MessageScreen screen) {

        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.sessionHelper.playClickSound();
        PrefrenceManager.dismissDialog(this.screen.goldDialog);
    }
}
