package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;
import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

/** The shared core's rules that one screen writes and another reads: the login identity, the number formats. */
public class CoreRulesTest extends AppTest {

    /**
     * The SP reply stores who the player is; the next SP (a reconnect sends it again) is built from what was
     * stored, so the server finds the same account and the lobby shows what the server holds now.
     */
    @Test
    public void theLoginTheSpReplyStoresIsTheOneTheNextLoginSends() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "core-rules-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        Player p = StandInServer.player(PrefrenceManager.getUserId());
        assertEquals(p.name, PrefrenceManager.getUserName());
        assertEquals(p.picture, PrefrenceManager.getProfilePic());
        assertEquals(GameState.guestLoginType, PrefrenceManager.getLoginType());
        assertEquals(String.format(Locale.US, "%,d", p.gold), text(dashboard, R.id.chips_txt));

        int accounts = StandInServer.players().size();
        p.name = "Renamed Elsewhere";
        GameState.isLoggedIn = false;
        GameMessageSender.sendProfile();
        assertTrue(runUntil(() -> "Renamed Elsewhere".equals(text(dashboard, R.id.user_name)), 10000));
        assertEquals("Renamed Elsewhere", PrefrenceManager.getUserName());
        assertEquals(p.id, PrefrenceManager.getUserId());
        assertEquals("no second account", accounts, StandInServer.players().size());
    }

    /** Gold in the inbox's offers is shown compact (GameState.formatCompactNumber), elsewhere grouped. */
    @Test
    public void compactNumbersKeepTheirFirstDecimal() {
        assertEquals("999", GameState.formatCompactNumber(999));
        assertEquals("1 K", GameState.formatCompactNumber(1_000));
        assertEquals("1.5K", GameState.formatCompactNumber(1_500));
        assertEquals("2.5M", GameState.formatCompactNumber(2_500_000));
        assertEquals("1.0M", GameState.formatCompactNumber(1_000_400));
        assertEquals("2 B", GameState.formatCompactNumber(2_000_000_000));
        assertEquals("1,234,567", PrefrenceManager.formatNumber(1_234_567));
    }

    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
