package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Dashboard;

/**
 * Click listener that dismisses dialog3 on the Dashboard after calling
 * playing the click sound.
 */
public class DashboardDialogDismissListener implements View.OnClickListener {
    public final Dashboard dashboard;

    public DashboardDialogDismissListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        // dialog3 is read at click time, so it must exist before this listener can be clicked.
        this.dashboard.adManager.playClickSound();
        this.dashboard.dialog3.dismiss();
    }
}
