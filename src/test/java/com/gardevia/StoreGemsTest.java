/*
 * Opens the gems store from the lobby's gems button, with IInAppBillingService.StandIn bound to
 * the billing action, and checks the six packs it lists. gems_pack_1 is given the price US$0.99,
 * and the first row's buy button must show it as given. The second row must read "$ 4.99".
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
import com.gardevia.activity.GemsStore;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class StoreGemsTest extends AppTest {

    @Test
    public void gemsButtonOpensTheGemsStoreWithItsPacks() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"),
                IInAppBillingService.StandIn.binder(RuntimeEnvironment.getApplication()));
        // skuPrices is static on StandIn, so this entry stays in place for the rest of the test
        // run.
        IInAppBillingService.StandIn.skuPrices.put("gems_pack_1", "US$0.99");
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-4").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        tap(dashboard.findViewById(R.id.gems_linear));
        GemsStore store = awaitScreen(GemsStore.class, 10000);
        assertTrue(runUntil(() -> store.gemsRecycler.getChildCount() > 0, 10000));
        // The first row's gold field holds the gem count, 50, formatted the same way as gold
        // amounts.
        assertEquals(6, store.gemsRecycler.getAdapter().getItemCount());
        assertEquals(PrefrenceManager.formatNumber(50), ((TextView) store.gemsRecycler.getChildAt(0).findViewById(R.id.gold)).getText().toString());
        assertEquals("US$0.99", ((TextView) store.gemsRecycler.getChildAt(0).findViewById(R.id.buy_btn)).getText().toString());
        assertEquals("$ 4.99", ((TextView) store.gemsRecycler.getChildAt(1).findViewById(R.id.buy_btn)).getText().toString());
    }
}
