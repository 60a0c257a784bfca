package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

/**
 * DashboardFaqDismissListener listens for click events on a dialog
 * to dismiss the displayed dialog.
 */
public class DashboardFaqDismissListener implements View.OnClickListener {

    public final Dashboard dashboard;

    /**
     * Constructor for DashboardFaqDismissListener.
     *
     * @param dashboard The dashboard instance to manage the dialog.
     */
    public DashboardFaqDismissListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // firstDialog must already exist when this listener fires.
        dashboard.firstDialog.dismiss();
    }
}
