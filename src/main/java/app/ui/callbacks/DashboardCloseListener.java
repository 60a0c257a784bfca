/*
 * Closes the dashboard's error dialog when tapped, playing the click sound through the dashboard's
 * adManager first.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

public class DashboardCloseListener implements View.OnClickListener {
    public final Dashboard dashboard;

    public DashboardCloseListener(Dashboard dashboardInstance) {
        this.dashboard = dashboardInstance;
    }

    @Override
    public void onClick(View view) {
        this.dashboard.adManager.playClickSound();
        // errorDialog is static on Dashboard, so this dismisses whichever dialog was last stored
        // there.
        Dashboard.errorDialog.dismiss();
    }
}
