/*
 * Buys a gold pack from GoldStore with IInAppBillingService.StandIn bound in place of the Play
 * billing service. The second pack is tapped twice. While StandIn.paid is false, the tap must show
 * the store's bug_msg alert and leave the player's gold unchanged. With paid set, the purchase
 * screen's result is handed back, and the player must gain 60,000 gold exactly once, with no
 * pending purchase and no purchase left with StandIn.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

public class StoreBuyPackTest extends AppTest {

    @Test
    public void anUnpaidPackFailsAndAPaidOneCreditsItsGoldOnce() {
        // Robolectric answers bindService for this action and package with the given binder, so
        // the store's billing code connects without a device.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"),
                IInAppBillingService.StandIn.binder(RuntimeEnvironment.getApplication()));
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        // A stored guest login type and PLAYERID make launch go straight to the Dashboard; each
        // store test uses a different id.
        PrefrenceManager.editor.putString("PLAYERID", "store-device-2").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        tap(dashboard.findViewById(R.id.gold_linear));
        GoldStore store = awaitScreen(GoldStore.class, 10000);
        // Both conditions must hold before tapping: there must be rows to tap, and the billing
        // helper must not be flagged unavailable (compare StoreNoBillingTest).
        assertTrue(runUntil(() -> store.recyclerView.getChildCount() > 0 && !store.billingHelper.unavailable, 10000));
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        // This baseline is taken before either attempt, and both gold checks compare against it.
        long gold = player.gold;

        // The stand-in answers unpaid: the store shows its purchase failure and nothing is credited.
        tap(store.recyclerView.getChildAt(1).findViewById(R.id.main_linear));
        assertTrue(GoldStore.alertDialog.isShowing());
        assertEquals(store.getString(R.string.bug_msg), ((TextView) GoldStore.alertDialog.findViewById(R.id.msg)).getText().toString());
        tap(GoldStore.alertDialog.findViewById(R.id.yes));
        assertEquals(gold, player.gold);

        // Paid (test only): the Play result comes back, the purchase goes to the server (HPG), credited once.
        IInAppBillingService.StandIn.paid = true;
        try {
            tap(store.recyclerView.getChildAt(1).findViewById(R.id.main_linear));
            // With paid set, the tap starts the purchase activity for a result. Its intent is
            // taken and returned as RESULT_OK, in the role of the Play purchase screen.
            Intent buy = shadowOf(store).getNextStartedActivityForResult().intent;
            shadowOf(store).receiveResult(buy, Activity.RESULT_OK, buy);
            assertTrue(runUntil(() -> store.purchasedDialog != null && store.purchasedDialog.isShowing(), 10000));
        } finally {
            // paid is static on StandIn, so it is reset in finally to keep it from carrying into
            // later tests even when an assertion fails.
            IInAppBillingService.StandIn.paid = false;
        }
        run(2000);
        // 60,000 is this pack's amount. The purchased dialog shows it in value1 and the new
        // balance in value5; starting at 10,000, value5 reads formatNumber(70,000).
        assertEquals(gold + 60_000, player.gold);
        assertEquals(PrefrenceManager.formatNumber(60_000), ((TextView) store.purchasedDialog.findViewById(R.id.value1)).getText().toString());
        assertEquals(PrefrenceManager.formatNumber(gold + 60_000), ((TextView) store.purchasedDialog.findViewById(R.id.value5)).getText().toString());
        // An empty pending purchase and an empty StandIn purchase list show the purchase was
        // settled, with nothing left to be sent again.
        assertEquals("", PrefrenceManager.getPendingPurchase());
        assertTrue(IInAppBillingService.StandIn.purchases.isEmpty());
    }
}
