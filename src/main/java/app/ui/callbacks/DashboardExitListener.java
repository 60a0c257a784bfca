/*
 * Listener for the exit button. It plays the click sound, then after a 500 ms delay on the
 * dashboard handler it closes the exit dialog, finishes the dashboard and ends the process.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;

import com.gardevia.activity.Dashboard;

public class DashboardExitListener implements View.OnClickListener {
    public final Dashboard dashboard;

    public DashboardExitListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    public void onClick(View v) {
        this.dashboard.adManager.playClickSound();
        Handler dashboardHandler = Dashboard.dashboardHandler;
        // Without a handler the tap only plays the sound, and the app keeps running.
        if (dashboardHandler != null) {
            dashboardHandler.postDelayed(new Runnable() {
                public void run() {
                    DashboardExitListener.this.dashboard.exitDialog2.dismiss();
                    DashboardExitListener.this.dashboard.finish();
                    // Stops the whole process, not just this activity.
                    System.exit(0);
                }
            }, 500);
        }
    }
}
