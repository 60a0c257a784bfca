/*
 * Earns 500 gold from the lobby's free-chips video, then opens the chips history from the settings
 * menu. The list is checked against StandInServer's record: one row per goldHistory entry, with
 * the first row showing the video reward, the gold before it, the change and the new total.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.ChipsHistory;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class StoreChipsHistoryTest extends AppTest {

    @Test
    public void theHistoryListsTheGoldJustWon() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-7").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        long gold = player.gold;
        tap(dashboard.findViewById(R.id.free_chips_frm));
        tap(dashboard.buyDialog.findViewById(R.id.buy_video));
        // This waits on the app's local chips value, so the reward's reply has reached the app
        // before the history is opened.
        assertTrue(runUntil(() -> PrefrenceManager.getChips() == gold + 500, 10000));

        run(1000);
        tap(dashboard.findViewById(R.id.settings_btn));
        // The settings button shows dashboard.loadingDialog, which holds the chips-history entry.
        tap(dashboard.loadingDialog.findViewById(R.id.set_chips_history));
        ChipsHistory history = awaitScreen(ChipsHistory.class, 5000);
        assertTrue(runUntil(() -> history.historyList.getChildCount() > 0, 5000));
        // The row count must equal the server's goldHistory size, so the screen lists every
        // recorded entry.
        assertEquals(player.goldHistory.size(), history.historyList.getAdapter().getItemCount());
        TextView title = history.historyList.getChildAt(0).findViewById(R.id.title);
        TextView previous = history.historyList.getChildAt(0).findViewById(R.id.previous);
        TextView change = history.historyList.getChildAt(0).findViewById(R.id.current_gold);
        TextView total = history.historyList.getChildAt(0).findViewById(R.id.total_gold);
        assertEquals("Video Reward", title.getText().toString());
        // Starting at 10,000, row 0 must read previous 10,000, change 500 and total 10,500, each
        // run through formatNumber.
        assertEquals(PrefrenceManager.formatNumber(gold), previous.getText().toString());
        assertEquals(PrefrenceManager.formatNumber(500), change.getText().toString());
        assertEquals(PrefrenceManager.formatNumber(gold + 500), total.getText().toString());
    }
}
