package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

/**
 * DashboardDismissListener2 listens for click events on a dialog
 * to dismiss the displayed dialog.
 */
public class DashboardDismissListener2 implements View.OnClickListener {

    public final Dashboard dashboard;

    /**
     * Constructor for DashboardDismissListener2.
     *
     * @param dashboard The dashboard instance to manage the dialog.
     */
    public DashboardDismissListener2(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // firstDialog must already exist when this listener fires.
        dashboard.firstDialog.dismiss();
    }
}
