/*
 * Sets StandInServer.extraOffer before launch and binds IInAppBillingService.StandIn, then follows
 * the store's close button into closeDialog and its watch_video button. Success is judged on the
 * server record, on the store finishing, on the lobby's chips label, and on goldHistory's first
 * entry being typed Video Reward.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GoldStore;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class StoreVideoGoldTest extends AppTest {

    /** Closing the gold store offers a video instead; once watched, the store closes and the server pays 500 gold. */
    @Test
    public void theStoresVideoPaysItsGold() {
        // extraOffer is static and is set before launch, so it is already in effect when the lobby
        // and store load.
        StandInServer.extraOffer = true;
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"),
                IInAppBillingService.StandIn.binder(RuntimeEnvironment.getApplication()));
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-3").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        // The baseline comes from the server record, and the lobby label is expected to reach the
        // same sum.
        long gold = player.gold;
        tap(dashboard.findViewById(R.id.gold_linear));
        GoldStore store = awaitScreen(GoldStore.class, 10000);
        run(1000);
        tap(store.closeButton);
        assertTrue("closing offers the video", store.closeDialog.isShowing());
        tap(store.closeDialog.findViewById(R.id.watch_video));
        // Server gold is awaited first. By then the store must already be finishing, so it closes
        // no later than the payment arrives.
        assertTrue(runUntil(() -> player.gold == gold + 500, 10000));
        assertTrue(store.isFinishing());
        TextView chips = dashboard.findViewById(R.id.chips_txt);
        assertTrue(runUntil(() -> chips.getText().toString().equals(PrefrenceManager.formatNumber(gold + 500)), 10000));
        // goldHistory entries are Jackson nodes. path returns a missing node instead of null, so
        // an absent tp fails this equality instead of throwing.
        assertEquals("Video Reward", player.goldHistory.get(0).path("tp").asText());
    }
}
