/*
 * Click listener whose handler performs no action; the adapter passed to its constructor is not
 * stored.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Tournament;

public class TournamentEmptyListener implements View.OnClickListener {
    public TournamentEmptyListener(Tournament.TournamentAdapter adapterInstance) {
    }

    @Override
    public void onClick(View v) {
    }
}
