/*
 * Plays the table's click sound and dismisses the help dialog, which is held statically on
 * HollywoodTable rather than per instance.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.HollywoodTable;

public class HollywoodCloseListener implements View.OnClickListener {
    public final HollywoodTable table;

    public HollywoodCloseListener(HollywoodTable tableInstance) {
        this.table = tableInstance;
    }

    @Override
    public void onClick(View view) {
        this.table.soundManager.playClickSound();
        HollywoodTable.helpDialog.dismiss();
    }
}
