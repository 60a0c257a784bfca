/*
 * Tests the gems-to-gold converter opened from the lobby's bonus dialog. The guest's 20 gems fall
 * short of the 30-gem conversion, so the button is disabled and tapping it only shows a toast.
 * StandInServer then credits 40 gems and pushes a UGE update, bringing the app to 60. One
 * conversion must take 30 gems and pay 15,000 gold, both in the server record and in
 * PrefrenceManager.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GemsConverter;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class StoreConverterTest extends AppTest {

    @Test
    public void convertingGemsTakesTheGemsAndPaysTheGold() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-5").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        // 20 gems do not cover the smallest conversion (30): the converter refuses.
        tap(dashboard.findViewById(R.id.modes_rel));
        tap(Dashboard.bonusDialog.findViewById(R.id.promo_converter));
        GemsConverter refused = awaitScreen(GemsConverter.class, 5000);
        // The screen is given time to run before the button state is read; the same wait comes
        // before the second check.
        run(1200);
        assertFalse(refused.convertButton.isEnabled());
        tap(refused.convertButton);
        assertEquals("Not Enough Gems!!!", ShadowToast.getTextOfLatestToast());
        run(1000);
        tap(refused.closeButton);
        assertTrue(refused.isFinishing());
        // The converter has finished, so the Dashboard is resumed directly before the lobby is
        // used again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);

        // The server credits gems (as for a claimed quest) and tells the app.
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        player.addGems(40, "Quest Bonus");
        // The UGE push carries the new total (20 + 40 = 60), not the 40 added, which is why the
        // app must come to read 60.
        StandInServer.push(player, "UGE", new ObjectMapper().createObjectNode().put("gems", player.gems));
        assertTrue(runUntil(() -> PrefrenceManager.getGems() == 60, 5000));
        // The gold baseline is taken after the gems arrive, so the 15,000 below comes from the
        // conversion alone.
        long gold = player.gold;

        run(1000);
        tap(dashboard.findViewById(R.id.modes_rel));
        tap(Dashboard.bonusDialog.findViewById(R.id.promo_converter));
        GemsConverter converter = awaitScreen(GemsConverter.class, 5000);
        assertEquals("60", converter.gemsText.getText().toString());
        run(1200);
        assertTrue(converter.convertButton.isEnabled());
        tap(converter.convertButton);
        // The chips text is awaited because it changes only after the reply. Worked: 60 − 30
        // leaves 30 gems, and gold rises by 15,000 on both sides.
        assertTrue(runUntil(() -> converter.chipsText.getText().toString().equals(PrefrenceManager.formatNumber(gold + 15_000)), 10000));
        assertEquals("30", converter.gemsText.getText().toString());
        assertEquals(30, player.gems);
        assertEquals(gold + 15_000, player.gold);
        assertEquals(30, PrefrenceManager.getGems());
        assertEquals(gold + 15_000, PrefrenceManager.getChips());
    }
}
