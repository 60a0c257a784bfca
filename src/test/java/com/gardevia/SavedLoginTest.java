/*
 * Checks that with a guest login type and a player id already saved, starting the app reaches the
 * lobby directly. The saved id is kept, the login screen's static handler stays null and no
 * further activity start remains recorded.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LogIn;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class SavedLoginTest extends AppTest {

    @Test
    public void secondStartWithASavedLoginGoesStraightToTheLobby() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "saved-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        assertEquals("saved-device-1", PrefrenceManager.getPlayerId());
        // The login screen's static handler stays null, which the test takes as the login screen
        // never having run.
        assertNull(LogIn.handler);
        // No activity start remains recorded after the lobby, so nothing was opened on top of it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
