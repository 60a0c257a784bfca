package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Tournament;

import app.dialog.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TournamentEntryClickListener
 * Listener that sends the EGT request for the selected tournament
 */
public class TournamentEntryClickListener implements View.OnClickListener {

    public final Tournament tournament;

    public TournamentEntryClickListener(final Tournament tournament) {
        this.tournament = tournament;
    }

    /**
     * Called on click, dismisses the dialog and sends the EGT request
     */
    @Override
    public void onClick(View view) {
        // Click feedback plays before the dialog closes and the loader shows.
        tournament.dataStore.playClickSound();

        //dismiss dialog
        tournament.exitDialog.dismiss();

        //show loader
        tournament.loaderHelper.show();
        tournament.loaderHelper.setMessage(tournament.getString(R.string.loader_msg));

        String tournamentId = tournament.tournamentId;
        //send server request
        JSONObject req = new JSONObject();
        // Request shape: {"en":"EGT","data":{"touId":<tournamentId>}}. The event name is passed to
        // sendRequest as well.
        JSONObject data = new JSONObject();
        try {
            data.put("touId", tournamentId);

            req.put("en", "EGT");
            req.put("data", data);

            SocketManager.sendRequest(req, "EGT");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
