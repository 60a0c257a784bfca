/*
 * Handles a click on the tournament screen by playing the click sound through its dataStore and
 * dismissing its help dialog with PrefrenceManager.dismissDialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Tournament;
import com.gardevia.util.PrefrenceManager;

public class TournamentClickListener implements View.OnClickListener {
    public final Tournament tournament;

    public TournamentClickListener(Tournament tournament2) {
        this.tournament = tournament2;
    }

    @Override
    public void onClick(View view) {
        this.tournament.dataStore.playClickSound();
        PrefrenceManager.dismissDialog(this.tournament.helpDialog);
    }
}
