/*
 * Click handler that plays the click sound and dismisses the Dashboard's loadingDialog, with no
 * other state change.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

public class DashboardDismissListener implements View.OnClickListener {
    private final Dashboard dashboard;

    public DashboardDismissListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.adManager.playClickSound();
        dashboard.loadingDialog.dismiss();
    }
}
