/*
 * Signs in as a guest, opens the rules screen through the settings dialog, and passes an exception
 * to the default uncaught-exception handler. That handler must be a CrashRestartHandler holding
 * the rules screen. A temporary SecurityManager turns its System.exit into a ProcessExit, so the
 * test keeps running and can check the exit status of 0, the killed process, and the splash screen
 * started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GameRule;
import com.gardevia.activity.SplashScreen;
import com.gardevia.util.PrefrenceManager;

import app.network.CrashRestartHandler;
import app.network.GameState;

public class CrashRestartTest extends AppTest {

    /** Stands for the end of the process: the handler's System.exit is turned into this exception. */
    static class ProcessExit extends SecurityException {
        final int status;

        ProcessExit(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void aCrashOnTheRulesScreenEndsTheProcessAndStartsTheSplashAgain() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "crash-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1100);
        tap(dashboard.findViewById(R.id.settings_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.set_rules));
        GameRule rules = awaitScreen(GameRule.class, 5000);

        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashRestartHandler);
        assertEquals(rules, ((CrashRestartHandler) installed).activity);
        // If the handler never exits, this stays -1 and the status check fails.
        int exitStatus = -1;
        // checkPermission is left empty so every other permission check made while this manager is
        // installed passes, and only the exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessExit(status);
            }
        });
        try {
            // the runtime hands the crashing thread's exception to the default handler
            installed.uncaughtException(Thread.currentThread(), new IllegalStateException("crash on the rules screen"));
        } catch (ProcessExit exit) {
            exitStatus = exit.status;
        } finally {
            // Removing the manager in finally means later code exits normally, even if the handler
            // throws something else.
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        SplashScreen splash = awaitScreen(SplashScreen.class, 5000);
        assertTrue((splash.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
