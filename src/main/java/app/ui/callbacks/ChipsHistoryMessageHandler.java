/*
 * Reacts to numbered messages for the chips history screen by toggling its loading dialog and
 * backEnabled flag, or by closing the screen; codes not listed change nothing. Returning false
 * lets the Handler's own handleMessage see each message as well.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import app.network.LoadingDialog;
import com.gardevia.R;
import com.gardevia.activity.ChipsHistory;

public class ChipsHistoryMessageHandler implements Handler.Callback {

    final ChipsHistory history;

    public ChipsHistoryMessageHandler(ChipsHistory history) {
        this.history = history;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1058:
                history.dialogHelper.dismiss();
                history.backEnabled = true;
                break;
            case 1063:
                history.dialogHelper.dismiss();
                break;
            case 1067:
                history.backEnabled = false;
                break;
            // Back stays disabled while the reconnecting text shows; a later 1058 dismisses the
            // dialog and enables back again.
            case 1118:
                history.backEnabled = false;
                history.dialogHelper.show();
                history.dialogHelper.setMessage(history.getString(R.string.reconnecting_msg));
                break;
            case 1059:
                history.finish();
                break;
            case 1120:
                LoadingDialog dialog = history.dialogHelper;
                // If the dialog is already up it is dismissed first, so it ends up visible with
                // the loader text whatever it showed before.
                if (dialog.visible)
                    dialog.dismiss();
                history.dialogHelper.show();
                history.dialogHelper.setMessage(history.getString(R.string.loader_msg));
                break;
        }
        return false;
    }
}
