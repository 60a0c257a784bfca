package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.MessageScreen;
import com.gardevia.util.PrefrenceManager;

/**
 * Closes the gold dialog on MessageScreen after the click sound.
 */
public class MessageScreenClickListener2 implements View.OnClickListener {
    public final MessageScreen screen;

    public MessageScreenClickListener2(MessageScreen screen) {

        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.sessionHelper.playClickSound();
        PrefrenceManager.dismissDialog(this.screen.goldDialog);
    }
}
