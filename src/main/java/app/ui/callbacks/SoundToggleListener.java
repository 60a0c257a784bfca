/*
 * Plays the click sound and saves the new switch state under the "SOUND" preference each time the
 * switch changes.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

/**
 * Stores the sound setting when its switch changes.
 */
public class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Dashboard dashboard;

    public SoundToggleListener(Dashboard dashboard){
        this.dashboard = dashboard;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dashboard.adManager.playClickSound();
        // commit writes synchronously, storing exactly the checked state reported by the switch.
        PrefrenceManager.editor.putBoolean("SOUND", isChecked).commit();
    }
}
