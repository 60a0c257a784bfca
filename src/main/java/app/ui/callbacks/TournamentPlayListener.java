/*
 * Handles a tap on one tournament entry. It ignores taps that come too soon, shows the loader,
 * sends a join request with the entry's boot and win boot values, and logs a "TournamentPlay"
 * analytics event.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Tournament;

import app.dialog.GameMessageSender;
import app.network.GameState;

public class TournamentPlayListener implements View.OnClickListener {
    private final Tournament.TournamentAdapter host;
    private final Tournament.BootValue data;

    public TournamentPlayListener(Tournament.TournamentAdapter host, Tournament.BootValue data) {
        this.host = host;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        long timeNow = SystemClock.elapsedRealtime();
        // Ignore repeated taps within 1.5 seconds.
        if ((timeNow - host.tournament.lastTick) < 1500) {
            return;
        }
        // The clock is read again here rather than reusing timeNow; the next tap is measured from
        // this moment.
        host.tournament.lastTick = SystemClock.elapsedRealtime();
        host.tournament.firstLoad = false;
        host.tournament.dataStore.playClickSound();
        host.tournament.loaderHelper.setMessage(host.tournament.getString(R.string.loader_msg));
        host.tournament.loaderHelper.show();
        GameMessageSender.sendTournamentJoin(data.getBootValue(), host.tournament.gameMode, host.tournament.playerCount, "", data.getWinBootValue());
        // The "mode" event value is gameMode, the same value sent as the join's second argument;
        // playerCount is sent but not logged.
        int noOfPlayer = host.tournament.gameMode;
        long bootValue = data.getBootValue();
        Bundle bundle = new Bundle();
        String bvalue = String.valueOf(bootValue);
        String pcount = String.valueOf(noOfPlayer);
        bundle.putString("bv", bvalue);
        bundle.putString("mode", pcount);
        GameState.analytics.logEvent("TournamentPlay", bundle);
    }
}
