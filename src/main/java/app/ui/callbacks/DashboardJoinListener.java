/*
 * Listener for joining a table. It closes dialogA, plays the click sound, stamps the last action
 * time and opens the promo dialog for the stored table name and code, with an empty last argument.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.activity.Dashboard;

public class DashboardJoinListener implements View.OnClickListener {
    public final Dashboard dashboard;
    public final String tableName;
    public final String tableCode;

    public DashboardJoinListener(Dashboard dashboard, String tableName, String tableCode) {

        this.dashboard = dashboard;
        this.tableName = tableName;
        this.tableCode = tableCode;
    }

    public void onClick(View view) {
        this.dashboard.dialogA.dismiss();
        this.dashboard.adManager.playClickSound();
        // elapsedRealtime counts from boot and is not changed by wall-clock changes, so any check
        // against this stamp must use the same clock.
        Dashboard.lastActionTime = SystemClock.elapsedRealtime();
        Dashboard.showPromoDialog(this.dashboard, this.tableName, this.tableCode, "");
    }
}
