package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Tournament;
import com.gardevia.util.PrefrenceManager;

/**
 * TournamentCloseClickListener
 * Listener for click on exit dialogs close button
 */
public class TournamentCloseClickListener implements View.OnClickListener {
    public final Tournament tournament;

    public TournamentCloseClickListener(Tournament tournament) {
        this.tournament = tournament;
    }


    /**
     * Fired when close clicked, dismisses the dialog
     */
    @Override
    public void onClick(View view) {
        // Click feedback plays first. The dialog is closed through the PrefrenceManager helper,
        // while the entry listener calls dismiss() on it directly.
        tournament.dataStore.playClickSound();
        //dismiss dialog
        PrefrenceManager.dismissDialog(tournament.exitDialog);
    }

}
