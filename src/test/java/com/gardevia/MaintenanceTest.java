/*
 * Checks the maintenance screen. With maintenance announced at startup, the timer counts down;
 * once the server reports zero seconds, the screen finishes and the splash screen returns.
 */
package com.gardevia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gardevia.activity.Maintenance;
import com.gardevia.activity.SplashScreen;

import stubs.server.StandInServer;

public class MaintenanceTest extends AppTest {

    @Test
    public void announcedMaintenanceCountsDownThenReturnsToTheSplash() {
        // Set before launch, so startup sees maintenance.
        StandInServer.maintenanceSeconds = 3;
        launch();
        Maintenance maintenance = awaitScreen(Maintenance.class, 30000);
        run(1500);
        // After 1.5 s of a 3-second countdown, the timer is expected to end in ":01"; on failure,
        // the message shows the actual text.
        assertTrue(maintenance.timerText.getText().toString(), maintenance.timerText.getText().toString().endsWith(":01"));
        // Reporting zero lets the countdown's check send the app back to the splash screen.
        StandInServer.maintenanceSeconds = 0;
        awaitScreen(SplashScreen.class, 10000);
        assertTrue(maintenance.isFinishing());
    }
}
