/*
 * Takes the app from a saved guest login to the lobby, opens the league screen and checks that the
 * league starts a looping music service. It then checks that leaving the league stops that service
 * and that destroying the service ends its media player. Last, it turns the sound off in the
 * settings and checks that opening the league again starts no service. The media shadow must know
 * the event sound before the service creates its player, and recorded service starts are cleared
 * after launch so the next start read is the league's.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LeagueMaster;
import com.gardevia.util.EventBackgroundMusic;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class MusicTest extends AppTest {

    /**
     * The application's shadow records service starts and stops in order, and the test reads them
     * one at a time from the front.
     */
    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static LeagueMaster openTheLeague(Dashboard dashboard) {
        // Moves the test clock on before tapping, so the lobby's tap guard does not drop this tap
        // as too soon after the last one.
        run(1100);
        tap(dashboard.findViewById(R.id.league_frm));
        return awaitScreen(LeagueMaster.class, 5000);
    }

    /** The player taps back; the host pauses the league and resumes the lobby. */
    static void leave(LeagueMaster league, Dashboard dashboard) {
        tap(league.findViewById(R.id.back_btn));
        assertTrue(league.isFinishing());
        // Finishing alone does not pause or resume anything here, so the pause and resume are
        // called by hand; the stopped service that the test expects follows from these calls.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(league);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
    }

    @Test
    public void theLeagueMusicPlaysWhileTheLeagueIsOpenAndOnlyWithTheSoundOn() {
        // the host's media stand-in knows the event sound (MediaPlayer.create asks for it by resource address)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.event_sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "music-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        // Drops the service starts recorded during launch, so the next started service read after
        // opening the league is the league's own start.
        app().clearStartedServices();

        LeagueMaster league = openTheLeague(dashboard);
        // Reads the oldest recorded start; if no start was recorded this is null and the next line
        // fails.
        Intent started = app().getNextStartedService();
        assertEquals(EventBackgroundMusic.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // recorded intent and given one start command (flags 0, start id 1), which is where its
        // player begins playing.
        ServiceController<EventBackgroundMusic> music = Robolectric.buildService(EventBackgroundMusic.class, started).create().startCommand(0, 1);
        assertTrue(music.get().music.isPlaying());
        assertTrue(music.get().music.isLooping());

        leave(league, dashboard);
        // Leaving the league must stop the same service that opening it started.
        assertEquals(started, app().getNextStoppedService());
        music.destroy();
        // Destroying the service must release its player, which puts the shadow player into the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music.get().music).getState());

        // sound off in the settings: the league stays quiet
        run(1100);
        tap(dashboard.findViewById(R.id.settings_btn));
        Dialog settings = ShadowDialog.getLatestDialog();
        CheckBox sound = (CheckBox) settings.findViewById(R.id.set_sound);
        // Sound starts on, so the single tap below turns it off, and the preference changes at
        // once, before the dialog is closed.
        assertTrue(sound.isChecked());
        tap(sound);
        assertFalse(PrefrenceManager.isSoundOn());
        tap(settings.findViewById(R.id.dialog_close));
        league = openTheLeague(dashboard);
        // With sound off, no service start is recorded at all, not even one that stops at once.
        assertNull(app().getNextStartedService());
        leave(league, dashboard);
    }
}
