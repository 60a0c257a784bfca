/*
 * Checks that the lobby's gold button opens GoldStore and that, with IInAppBillingService.StandIn
 * answering the billing bind, the store lists six packs, the first offering 10,000 gold.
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

public class StoreGoldPacksTest extends AppTest {

    @Test
    public void goldButtonOpensTheStoreWithItsPacks() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"),
                IInAppBillingService.StandIn.binder(RuntimeEnvironment.getApplication()));
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        // A guest login with its own PLAYERID, so the test waits directly for the Dashboard.
        PrefrenceManager.editor.putString("PLAYERID", "store-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        tap(dashboard.findViewById(R.id.gold_linear));
        GoldStore store = awaitScreen(GoldStore.class, 10000);
        // The adapter is checked for null first because the store can leave it unset (see
        // StoreNoBillingTest). getChildCount counts only rows that have been laid out.
        assertTrue(runUntil(() -> store.recyclerView.getAdapter() != null && store.recyclerView.getChildCount() > 0, 10000));
        assertEquals(6, store.recyclerView.getAdapter().getItemCount());
        TextView gold = store.recyclerView.getChildAt(0).findViewById(R.id.gold);
        // The amount is compared through formatNumber, so the test does not depend on digit
        // grouping.
        assertEquals(PrefrenceManager.formatNumber(10000), gold.getText().toString());
    }
}
