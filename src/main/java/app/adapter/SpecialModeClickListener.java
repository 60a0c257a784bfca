/*
 * Starts a game from a special-mode tile. Taps within 1500 ms of Dashboard.lastActionTime are
 * dropped. Otherwise it records the new time, sets GameState.gameLaunching, plays the click sound
 * and shows the loading dialog, then sends a request chosen by the entry's special-mode string.
 */
package app.adapter;

import android.os.SystemClock;
import android.view.View;

import app.dialog.GameMessageSender;
import app.network.GameState;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

public class SpecialModeClickListener implements View.OnClickListener {
    public final SpecialModeAdapter owner;

    public final int position;

    public SpecialModeClickListener(
            SpecialModeAdapter adp,
            int pos
    ) {
        this.owner = adp;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the 1500 ms window.
        // The timestamp is a static on Dashboard, shared rather than kept per tile.
        if (SystemClock.elapsedRealtime() - Dashboard.lastActionTime < 1500) {
            return;
        }
        Dashboard.lastActionTime = SystemClock.elapsedRealtime();
        GameState.gameLaunching = true;
        SpecialModeClickListener.this.owner.questManager.playClickSound();
        SpecialModeClickListener.this.owner.listener.show();
        SpecialModeClickListener.this.owner.listener.setMessage(SpecialModeClickListener.this.owner.context.getString(R.string.loader_msg));
        String dt = GameState.playerList.get(position).getSpecialMode();
        // "Tournament" sends a tournament join with an empty fourth argument, and "Normal" sends a
        // play request with false as the last argument. Any other value sends nothing.
        switch (dt) {
            case "Tournament":
                GameMessageSender.sendTournamentJoin(GameState.playerList.get(position).getBetValue(),
                        GameState.playerList.get(position).getMode(), GameState.playerList.get(position).getMatchSize(), "", GameState.playerList.get(position).getWinBetValue());
                break;
            case "Normal":
                GameMessageSender.sendPlayGame(GameState.playerList.get(position).getMode(), GameState.playerList.get(position).getBetValue(),
                        GameState.playerList.get(position).getPoints(), false);
                break;
        }
    }

}
