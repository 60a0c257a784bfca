/*
 * Plays the click sound, then stores the switch's new checked state under the "VIBRATE" key
 * through the shared preferences editor.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

public class DashboardVibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final Dashboard dashboard;

    public DashboardVibrateToggleListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        dashboard.adManager.playClickSound();
        // commit() writes synchronously, so the value is stored before this callback returns.
        PrefrenceManager.editor.putBoolean("VIBRATE", b).commit();
    }
}
