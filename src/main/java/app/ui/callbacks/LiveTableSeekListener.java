/*
 * Maps a seek bar position to a click delay from the shared GameState.timestamps list. The delay
 * is stored on the LiveTable and shown formatted in the given label.
 */
package app.ui.callbacks;

import android.widget.SeekBar;
import android.widget.TextView;

import com.gardevia.activity.LiveTable;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class LiveTableSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final LiveTable table;
    public final TextView label;

    public LiveTableSeekListener(LiveTable tableInstance, TextView labelView) {
        this.table = tableInstance;
        this.label = labelView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        GameState.timestamps.size();
        // Progress is used directly as the list index, so the bar's maximum must stay below the
        // list size; for example, progress 3 picks the fourth entry.
        long delay = GameState.timestamps.get(progress).longValue();
        this.table.clickDelay = delay;
        this.label.setText(PrefrenceManager.formatNumber(delay));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
