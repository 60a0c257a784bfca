/*
 * Closes the dashboard's buy dialog and opens the promo dialog with the title and message fixed at
 * construction, passing an empty string as the fourth argument.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

public class DashboardDialogButtonListener implements View.OnClickListener {
    private final Dashboard dashboard;
    private final String title;
    private final String message;

    public DashboardDialogButtonListener(Dashboard dashboard, String title, String message) {
        this.dashboard = dashboard;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        this.dashboard.adManager.playClickSound();
        this.dashboard.buyDialog.dismiss();
        Dashboard.showPromoDialog(this.dashboard, this.title, this.message, "");
    }
}
