/*
 * On each toggle it plays the click sound, shows the dashboard loader with the loading text and
 * sends a subscribe message carrying the new checked state. Nothing here hides the loader again.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import app.dialog.GameMessageSender;
import com.gardevia.R;
import com.gardevia.activity.Dashboard;

public class DashboardSoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final Dashboard dashboard;

    public DashboardSoundToggleListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        dashboard.adManager.playClickSound();
        dashboard.loader.show();
        dashboard.loader.setMessage(dashboard.getString(R.string.loader_msg));
        GameMessageSender.sendSubscribe(b);
    }
}
