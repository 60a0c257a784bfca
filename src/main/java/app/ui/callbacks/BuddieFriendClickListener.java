/*
 * Handles a tap on a friend row in the buddy list. It plays the click sound and ignores taps
 * within one second of the previous one. Otherwise it shows the screen's loader and sends an
 * opponent update for that friend's id.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.dialog.GameMessageSender;
import app.model.PlayerSummary;
import com.gardevia.R;
import com.gardevia.activity.BuddieScreen;

public class BuddieFriendClickListener implements View.OnClickListener {

    private final BuddieScreen.BuddieListAdapter holder;
    private final PlayerSummary friend;

    public BuddieFriendClickListener(BuddieScreen.BuddieListAdapter buddieListAdapter, PlayerSummary friend) {
        holder = buddieListAdapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // The sound plays before the debounce check, so a tap that is dropped still clicks.
        holder.screen.sessionHelper.playClickSound();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // lastTapTime lives on the shared screen, so every row's listener shares one window; e.g.
        // taps at 5000 ms and 5800 ms give 800 < 1000, and the second is dropped.
        if ((elapsedRealtime - holder.screen.lastTapTime) < 1000) {
            return;
        }
        holder.screen.lastTapTime = SystemClock.elapsedRealtime();
        holder.screen.loader.show();
        holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
        GameMessageSender.sendOpponentUpdate(this.friend.getId());
    }
}
