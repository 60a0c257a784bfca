/*
 * Handles a tap on one tab of a live table. It plays the click sound, stores the one-based mode on
 * the shared LiveTable and fills two amount labels from the GameState point lists. It then asks
 * the table to highlight the chosen tab. Modes 2 and 5 read the special points, and every other
 * mode reads the normal points.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import app.network.GameState;

import com.gardevia.activity.LiveTable;
import com.gardevia.util.PrefrenceManager;

public class LiveTabClickListener implements View.OnClickListener {
    public final LiveTable table; public final int tabIndex;
    public final TextView[] amountViews; public final TextView[] ticketViews;
    public LiveTabClickListener(LiveTable table, int tabIndex, TextView[] amountViews, TextView[] ticketViews) {
        this.table = table; this.tabIndex = tabIndex; this.amountViews = amountViews; this.ticketViews = ticketViews;
    }
    @Override public void onClick(View v) {
        table.gameManager.playClickSound();
        // tabIndex counts from 0 and selectedMode from 1, so tab 1 gives mode 2, which takes the
        // special-points branch.
        table.selectedMode = tabIndex + 1;
        if (table.selectedMode == 2 || table.selectedMode == 5) {
            // Only entries 0 and 1 are read, so both point lists and amountViews need at least two
            // elements.
            amountViews[0].setText(PrefrenceManager.formatNumber(GameState.specialPoints.get(0).intValue()));
            amountViews[1].setText(PrefrenceManager.formatNumber(GameState.specialPoints.get(1).intValue()));
        } else {
            amountViews[0].setText(PrefrenceManager.formatNumber(GameState.normalPoints.get(0).intValue()));
            amountViews[1].setText(PrefrenceManager.formatNumber(GameState.normalPoints.get(1).intValue()));
        }
        table.highlightSelected(table.selectedMode, ticketViews);
    }
}
