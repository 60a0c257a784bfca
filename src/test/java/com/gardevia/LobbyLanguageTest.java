/*
 * Checks that a language picked in the lobby settings takes effect. A guest reaches the lobby in
 * English; the settings dialog opens the language dialog, and its second entry is tapped. The test
 * then expects a new Dashboard in Spanish, the code stored in preferences, the old lobby finishing
 * and the player's language updated on the server.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

public class LobbyLanguageTest extends AppTest {

    /** A language picked in the settings is stored, sent to the server, and the lobby is drawn again in it. */
    @Test
    public void aChosenLanguageRedrawsTheLobbyInIt() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "language-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player p = StandInServer.player(PrefrenceManager.getUserId());
        // The first locale of the lobby's configuration starts as "en".
        assertEquals("en", dashboard.getResources().getConfiguration().getLocales().get(0).getLanguage());

        tap(dashboard.findViewById(R.id.settings_btn));
        run(1000);
        tap(dashboard.loadingDialog.findViewById(R.id.set_language));
        Dialog languages = dashboard.languageDialog;
        assertTrue(languages.isShowing());
        // The child at index 1 of list_linear is the entry tapped for "es".
        tap(((LinearLayout) languages.findViewById(R.id.list_linear)).getChildAt(1)); // "es"

        // awaitScreen returns the newest Dashboard, and assertNotSame proves the lobby was
        // recreated rather than updated in place.
        Dashboard redrawn = awaitScreen(Dashboard.class, 10000);
        assertNotSame(dashboard, redrawn);
        assertEquals("es", PrefrenceManager.getLanguageCode());
        assertEquals("es", redrawn.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue("the old lobby closes", runUntil(dashboard::isFinishing, 5000));
        // Waits up to 10 s for the server-side record to take the new code.
        assertTrue("the server is told", runUntil(() -> p.language.equals("es"), 10000));
    }
}
