/*
 * Handles a tap on one choice in a dashboard dialog. After a one-second debounce on the shared
 * Dashboard.lastActionTime, it plays the click sound and dismisses dialog4. If isRewardShown is
 * set, it also shows the chips gain for the scratch reward at its position.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.network.GameState;
import com.gardevia.activity.Dashboard;

public class DashboardDialogClickListener implements View.OnClickListener {

    final Dashboard dashboard;
    private final int position;

    public DashboardDialogClickListener(Dashboard dashboard, int position) {
        this.dashboard = dashboard;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // E.g. a tap 400 ms after the last recorded action is dropped with no sound and no
        // dismissal.
        if (SystemClock.elapsedRealtime() - Dashboard.lastActionTime < 1000) {
            return;
        }
        Dashboard.lastActionTime = SystemClock.elapsedRealtime();
        dashboard.adManager.playClickSound();
        dashboard.dialog4.dismiss();
        if (Dashboard.isRewardShown) {
            // position must be a valid index into GameState.scratchRewards.
            Dashboard.showChipsGain(dashboard, GameState.scratchRewards.get(position));
        }
    }
}
