package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

import app.network.GameState;

/**
 * DashboardCancelClickListener
 * Listener that clears the pending exit and dismisses the dashboard dialog
 */
public class DashboardCancelClickListener implements View.OnClickListener {
    public final Dashboard dashboard;

    public DashboardCancelClickListener(final Dashboard dashboard) {
        this.dashboard = dashboard;
    }


    @Override
    //called when the button is clicked
    public void onClick(final View v) {
        // Clears the shared exitPending flag before closing. The dialog closed is Dashboard's
        // static bonusDialog.
        GameState.exitPending = false;
        dashboard.adManager.playClickSound();
        Dashboard.bonusDialog.dismiss();
    }
}
