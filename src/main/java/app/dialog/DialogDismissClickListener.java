/*
 * Click handler that plays the click sound and then closes the shared gold dialog through
 * PrefrenceManager.
 */
package app.dialog;

import android.view.View;

import com.gardevia.util.PrefrenceManager;

public final class DialogDismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        SocketManager.sessionHelper.playClickSound();
        PrefrenceManager.dismissDialog(SocketManager.goldDialog);
    }
}
