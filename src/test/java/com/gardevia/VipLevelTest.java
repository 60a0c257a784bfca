package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.VipLevel;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class VipLevelTest extends AppTest {

    @Test
    public void theVipScreenShowsThePlayersLevelAndProgress() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "vip-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        me.vipPoints = 150; // level 2 from 100 points, level 3 at 500
        run(1000);
        tap(dashboard.findViewById(R.id.vip_frm));
        VipLevel vip = awaitScreen(VipLevel.class, 15000);
        // rowNames[1] is the second level row, the one the player's 150 points reach.
        assertEquals("Rhombus", vip.rowNames[1].getText().toString());
        assertEquals(R.drawable.rhombus, shadowOf(vip.currentLevelStone.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.trapezoid, shadowOf(vip.nextLevelStone.getBackground()).getCreatedFromResId());
        assertEquals("150/500", vip.progressText.getText().toString());
        // 150 of 500 is 30%. The bar takes the raw points as progress and the next threshold as
        // its max, not the percentage.
        assertEquals("30%", vip.progressLevelText.getText().toString());
        assertEquals(150, vip.progressBar.getProgress());
        assertEquals(500, vip.progressBar.getMax());

        // At the top level there is nothing left to reach: no next stone and no progress.
        tap(vip.closeButton);
        assertTrue(vip.isFinishing());
        // 10,000 points is far beyond level 3's 500, enough for the top level.
        me.vipPoints = 10_000;
        run(1000);
        tap(dashboard.findViewById(R.id.vip_frm));
        VipLevel top = awaitScreen(VipLevel.class, 15000);
        assertEquals(R.drawable.tonk_master, shadowOf(top.currentLevelStone.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, top.nextLevelFrame.getVisibility());
        assertEquals(View.GONE, top.progressBar.getVisibility());
    }
}
