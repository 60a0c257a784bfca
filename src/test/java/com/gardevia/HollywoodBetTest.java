/*
 * Routes the app's billing bind to IInAppBillingService.StandIn's binder, signs in as a guest, and
 * tests the Hollywood table's purchase and one bet. While billing reports unpaid, a tap leaves the
 * server's hollywood flag off. With StandIn.paid set, the purchase activity's RESULT_OK is fed
 * back, the server marks the player, and Dashboard.hollywoodUnlocked turns false. The table then
 * opens with the balance formatted like the server's gold, and a bet moves that gold by exactly
 * the table's win.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.HollywoodTable;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class HollywoodBetTest extends AppTest {

    @Test
    public void theTableIsBoughtOpenAndABetMovesTheBalance() {
        // The app's bind intent is matched against this action and package to reach StandIn's
        // binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"),
                IInAppBillingService.StandIn.binder(RuntimeEnvironment.getApplication()));
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "hollywood-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player player = StandInServer.player(PrefrenceManager.getUserId());

        // Locked for a new player; billing answers unpaid: the table stays locked and does not open.
        tap(dashboard.findViewById(R.id.hollywood_frm));
        run(1000);
        assertFalse(player.hollywood);
        // Dashboard.hollywoodUnlocked is true while the table is still locked and turns false once
        // it is bought, as the checks here read it.
        assertTrue(Dashboard.hollywoodUnlocked);

        // Paid (test only): the receipt goes to the server (UHT), which unlocks the table.
        IInAppBillingService.StandIn.paid = true;
        try {
            while (shadowOf(dashboard).getNextStartedActivityForResult() != null) ;
            tap(dashboard.findViewById(R.id.hollywood_frm));
            Intent buy = shadowOf(dashboard).getNextStartedActivityForResult().intent;
            shadowOf(dashboard).receiveResult(buy, Activity.RESULT_OK, buy);
            assertTrue(runUntil(() -> !Dashboard.hollywoodUnlocked, 10000));
        } finally {
            // paid is static, so it is reset in finally to keep later tests on the unpaid path.
            IInAppBillingService.StandIn.paid = false;
        }
        assertTrue(player.hollywood);
        assertEquals(View.INVISIBLE, dashboard.buyHollywoodText.getVisibility());

        long before = player.gold;
        tap(dashboard.findViewById(R.id.hollywood_frm));
        HollywoodTable table = awaitScreen(HollywoodTable.class, 10000);
        assertEquals(PrefrenceManager.formatNumber(before), table.myBal.getText().toString());
        tap(table.plusBetAppliedBtn[0]);
        // One report entry together with a re-enabled bet button marks the end of the round.
        assertTrue(runUntil(() -> table.finalReport.size() == 1 && table.plusBetAppliedBtn[0].isEnabled(), 20000));
        assertNotEquals(before, player.gold);
        // The server's gold must change by exactly the round's win, and the screen shows the same
        // figure.
        assertEquals(before + table.win, player.gold);
        assertEquals(PrefrenceManager.formatNumber(player.gold), table.myBal.getText().toString());
    }
}
