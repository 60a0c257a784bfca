package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.LiveTable;

/**
 * LiveTableCloseClickListener
 * Listener for close click event
 */
public class LiveTableCloseClickListener implements View.OnClickListener {
    public final LiveTable table;

    public LiveTableCloseClickListener(LiveTable table) {
        this.table = table;
    }

    @Override
    /**
     * called when close clicked, dismisses the dialog
     */
    public void onClick(View view) {
        // Click feedback plays first. The dialog closed is LiveTable's static one, not a field of
        // this table instance.
        table.gameManager.playClickSound();
        LiveTable.dialog.dismiss();
    }
}
