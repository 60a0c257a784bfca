/*
 * Turns off each switch of the lobby settings and checks where it takes effect. Push and
 * challenges must reach the server's Player record, while sound, vibrate and challenges must land
 * in PrefrenceManager. Click sounds are tracked through the shadow of SessionHelper.soundPool. The
 * dialog is reopened to check that push, sound and vibrate show unchecked, then challenges are
 * turned back on.
 */
package com.gardevia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import app.network.SessionHelper;
import stubs.server.Player;
import stubs.server.StandInServer;

public class LobbySettingsTest extends AppTest {

    /**
     * Each switch of the lobby's settings, turned off: push and challenges go to the server, sound and
     * vibrate to the preferences the game reads; the clicks fall silent; reopened, the settings show them off.
     */
    @Test
    public void eachSettingsSwitchIsKeptAndTakesEffect() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "settings-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        Player p = StandInServer.player(PrefrenceManager.getUserId());

        tap(dashboard.findViewById(R.id.settings_btn));
        Dialog settings = dashboard.loadingDialog;
        assertTrue(settings.isShowing());
        // Clearing the played list first means the next check sees only the sounds of this tap.
        shadowOf(SessionHelper.soundPool).clearPlayed();

        tap(settings.findViewById(R.id.set_push));
        assertTrue("push off reaches the server", runUntil(() -> !p.pushEnabled, 10000));
        // "ISPUSH" is read with true as its default, so an absent key would count as on and the
        // wait would run out.
        assertTrue(runUntil(() -> !PrefrenceManager.preferences.getBoolean("ISPUSH", true), 5000));
        // Push is switched before sound, so this tap still plays the click.
        assertTrue("clicks sound while sound is on", shadowOf(SessionHelper.soundPool).wasResourcePlayed(R.raw.click));

        tap(settings.findViewById(R.id.set_sound));
        assertFalse(PrefrenceManager.isSoundOn());
        tap(settings.findViewById(R.id.set_vibrate));
        assertFalse(PrefrenceManager.isVibrateOn());
        tap(settings.findViewById(R.id.set_challenge));
        assertTrue("challenges off reach the server", runUntil(() -> !p.challenges, 10000));
        assertFalse(PrefrenceManager.isChallengeNotificationEnabled());

        // Cleared again, so the reopen check sees only sounds made with sound off.
        shadowOf(SessionHelper.soundPool).clearPlayed();
        tap(settings.findViewById(R.id.dialog_close));
        assertFalse(settings.isShowing());
        // A second passes before the settings are tapped again.
        run(1000);
        tap(dashboard.findViewById(R.id.settings_btn));
        assertFalse("no click sound with sound off", shadowOf(SessionHelper.soundPool).wasResourcePlayed(R.raw.click));
        Dialog reopened = dashboard.loadingDialog;
        assertFalse(((CheckBox) reopened.findViewById(R.id.set_push)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.set_sound)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.set_vibrate)).isChecked());

        // Challenges are not read as a checkbox; tapping the switch again must turn them back on
        // at the server.
        tap(reopened.findViewById(R.id.set_challenge));
        assertTrue("challenges back on", runUntil(() -> p.challenges, 10000));
    }
}
