package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.HollywoodTable;

/**
 * Cancel button of the table's exit alert: click sound, then the alert closes and the table stays.
 */
public class HollywoodDismissListener implements View.OnClickListener {
    public final HollywoodTable table;

    public HollywoodDismissListener(HollywoodTable tableInstance) {
        this.table = tableInstance;
    }

    @Override
    public void onClick(View view) {
        this.table.soundManager.playClickSound();
        this.table.dAlert.dismiss();
    }
}
