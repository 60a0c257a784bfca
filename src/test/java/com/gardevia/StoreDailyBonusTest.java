/*
 * Runs the lobby's daily bonus twice in one session. spun opens the bonus through the bonus button
 * and the timer text, waits until the spin button is enabled, spins, and returns once the offer
 * row is visible. The first collect must pay totalBonus to both the server record and the lobby's
 * chips label. A second tap on the timer text must bring up SocketManager's alert with the
 * server's refusal, start no activity and pay nothing.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.dialog.SocketManager;
import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class StoreDailyBonusTest extends AppTest {

    /** The daily bonus opened from the lobby, its wheel spun and the offer shown. */
    static DailyBonus spun(Dashboard dashboard) {
        tap(dashboard.findViewById(R.id.bonus_btn));
        run(1000);
        // Tapping the timer text, after the bonus button and a one-second run, is what opens
        // DailyBonus.
        tap(dashboard.bonusTimerText);
        DailyBonus bonus = awaitScreen(DailyBonus.class, 5000);
        assertTrue(runUntil(() -> bonus.spinButton.isEnabled(), 10000));
        tap(bonus.spinButton);
        assertTrue(runUntil(() -> bonus.bottomLayout.getVisibility() == View.VISIBLE, 10000));
        return bonus;
    }

    @Test
    public void theDailyBonusIsCollectedOnceADay() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "store-device-6").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        long gold = player.gold;

        DailyBonus bonus = spun(dashboard);
        long total = bonus.totalBonus;
        // bonuses[4] must show the same total that totalBonus holds before it is collected.
        assertEquals(PrefrenceManager.formatNumber(total), bonus.bonuses[4].getText().toString());
        tap(bonus.collectButton);
        assertTrue(runUntil(bonus::isFinishing, 10000));
        // The bonus screen finishes on collect, and the Dashboard is resumed directly so its chips
        // label can be checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        TextView chips = dashboard.findViewById(R.id.chips_txt);
        // For example, 10,000 gold and a 3,000 total must give a label of formatNumber(13,000) and
        // a server record of 13,000.
        assertTrue(runUntil(() -> chips.getText().toString().equals(PrefrenceManager.formatNumber(gold + total)), 5000));
        assertEquals(gold + total, player.gold);

        // A second try the same day: the server refuses and the lobby shows why; nothing is paid.
        run(1000);
        tap(dashboard.bonusTimerText);
        assertTrue(runUntil(() -> SocketManager.alertDialog != null && SocketManager.alertDialog.isShowing(), 5000));
        assertEquals("The daily bonus has been collected already.",
                ((TextView) SocketManager.alertDialog.findViewById(R.id.msg)).getText().toString());
        // After the refusal, the loader must not be left showing. A null next started activity
        // shows that no DailyBonus screen was opened.
        assertTrue(!dashboard.loader.dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(gold + total, player.gold);
    }
}
