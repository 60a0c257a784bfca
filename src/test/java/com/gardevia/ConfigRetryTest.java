/*
 * Makes the server fail one config fetch, then checks that the splash screen shows its alert and
 * that tapping yes retries the fetch and reaches the login screen.
 */
package com.gardevia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gardevia.activity.LogIn;
import com.gardevia.activity.SplashScreen;

import stubs.server.StandInServer;

public class ConfigRetryTest extends AppTest {

    @Test
    public void failedConfigFetchShowsTheAlertAndItsRetrySucceeds() {
        StandInServer.configFailures.set(1);
        launch();
        assertTrue(runUntil(() -> SplashScreen.alertDialog != null && SplashScreen.alertDialog.isShowing(), 30000));
        tap(SplashScreen.alertDialog.findViewById(R.id.yes));
        awaitScreen(LogIn.class, 30000);
    }
}
