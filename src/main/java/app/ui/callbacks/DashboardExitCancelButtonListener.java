package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

/**
 * Click listener for the Dashboard. Plays the click sound,
 * then passes exitDialog2 to PrefrenceManager.
 */
public class DashboardExitCancelButtonListener implements View.OnClickListener {
    public final Dashboard dashboard;

    public DashboardExitCancelButtonListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        // The click sound plays first, then exitDialog2 is handed to PrefrenceManager. The dialog is
        // read from the dashboard at click time, not at construction.
        dashboard.adManager.playClickSound();
        PrefrenceManager.dismissDialog(dashboard.exitDialog2);
    }
}
