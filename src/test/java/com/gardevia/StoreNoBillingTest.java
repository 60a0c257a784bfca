/*
 * Opens GoldStore with no billing binder registered. The billing helper must report unavailable,
 * no pack adapter may be set, and tapping the offer image must show the google_err alert.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GoldStore;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class StoreNoBillingTest extends AppTest {

    @Test
    public void withoutPlayBillingTheStoreListsNothingAndSaysSo() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-8").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        tap(dashboard.findViewById(R.id.gold_linear));
        GoldStore store = awaitScreen(GoldStore.class, 10000);
        // A fixed two-second run is used here instead of a condition, because the check is that no
        // packs appear.
        run(2000);
        assertTrue(store.billingHelper.unavailable);
        assertNull(store.recyclerView.getAdapter());
        // Without billing, the offer image answers with the error alert in place of a purchase.
        tap(store.offerImage);
        assertTrue(GoldStore.alertDialog.isShowing());
        assertEquals(store.getString(R.string.google_err), ((TextView) GoldStore.alertDialog.findViewById(R.id.msg)).getText().toString());
    }
}
