/*
 * Closes the dashboard's gold dialog with a click sound. When built with show true, it then opens
 * the promo dialog with fixed arguments.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

public class DashboardPreferenceClickListener implements View.OnClickListener {

    final Dashboard dashboard;
    private final boolean show;

    public DashboardPreferenceClickListener(Dashboard dashboard, boolean show) {
        this.dashboard = dashboard;
        this.show = show;
    }

    @Override
    public void onClick(View view) {
        // Nothing is checked here; the time is only recorded, which starts a fresh one-second
        // window for listeners that test Dashboard.lastActionTime.
        Dashboard.lastActionTime = SystemClock.elapsedRealtime();
        dashboard.adManager.playClickSound();
        PrefrenceManager.dismissDialog(dashboard.goldDialog);
        if (show)
            Dashboard.showPromoDialog(dashboard, "d", "Hollywood", "Hollywood");
    }
}
