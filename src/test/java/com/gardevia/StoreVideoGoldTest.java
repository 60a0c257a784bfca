package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class StoreVideoGoldTest extends AppTest {

    @Test
    public void aWatchedVideoPaysItsGold() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-3").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        long gold = player.gold;
        tap(dashboard.findViewById(R.id.free_chips_frm));
        tap(dashboard.buyDialog.findViewById(R.id.buy_video));
        TextView chips = dashboard.findViewById(R.id.chips_txt);
        assertTrue(runUntil(() -> chips.getText().toString().equals(PrefrenceManager.formatNumber(gold + 500)), 10000));
        assertEquals(gold + 500, player.gold);
        assertEquals("+" + PrefrenceManager.formatNumber(500), dashboard.bonusText.getText().toString());
        assertEquals("Video Reward", player.goldHistory.get(0).path("tp").asText());
    }
}
