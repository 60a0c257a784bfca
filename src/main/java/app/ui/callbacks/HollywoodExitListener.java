/*
 * Leaves a Hollywood table: plays the click sound, shows a "Please Wait..." progress dialog, sends
 * a get-status message, dismisses the alert and finishes the activity.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.HollywoodTable;

import app.dialog.GameMessageSender;

public class HollywoodExitListener implements View.OnClickListener {
    public final HollywoodTable table;

    public HollywoodExitListener(HollywoodTable tableInstance) {
        this.table = tableInstance;
    }

    @Override
    public void onClick(View view) {
        this.table.soundManager.playClickSound();
        this.table.prDialog.setMessage("Please Wait...");
        this.table.prDialog.show();
        GameMessageSender.sendGetStatus();
        this.table.dAlert.dismiss();
        this.table.finish();
    }
}
