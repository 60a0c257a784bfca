/*
 * Listener on the message screen that plays the click sound and dismisses the static
 * MessageScreen.alertDialog, whichever dialog that field holds at the time of the tap.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.MessageScreen;

public class MessageScreenDismissListener implements View.OnClickListener {
    public final MessageScreen screen;

    public MessageScreenDismissListener(MessageScreen screen) {


        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.sessionHelper.playClickSound();
        MessageScreen.alertDialog.dismiss();
    }
}
