/*
 * Checks logout from the lobby settings. Confirming the dialog must clear the stored login type
 * and user name, kill the process and call System.exit. endsTheProcess turns that exit into an
 * exception, so the JVM keeps running. The socket is then shut down by hand, as a new process
 * would have no connection, and the test expects the splash screen, started with CLEAR_TOP, to
 * lead to LogIn.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LogIn;
import com.gardevia.activity.SplashScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.SocketManager;
import app.network.GameState;

public class LobbyLogoutTest extends AppTest {

    /**
     * Logout forgets the saved login and ends the process after starting the splash screen again; the
     * next start (a new process: a new connection) asks for a login.
     */
    @Test
    public void logoutReturnsToTheLoginScreen() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "logout-device").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        tap(dashboard.findViewById(R.id.settings_btn));
        run(1000);
        tap(dashboard.loadingDialog.findViewById(R.id.set_logout));
        // The yes button is read from loginDialog, which the logout entry shows.
        View yes = dashboard.loginDialog.findViewById(R.id.confirm_yes);
        assertTrue(dashboard.loginDialog.isShowing());

        // The click must reach System.exit, or endsTheProcess fails.
        endsTheProcess(yes);
        // Robolectric's ShadowProcess records that the app's own pid was killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", PrefrenceManager.getLoginType());
        assertEquals("", PrefrenceManager.getUserName());

        // The new process has no connection yet.
        SocketManager.socket.off();
        SocketManager.socket.close();
        SocketManager.connected = false;
        SplashScreen splash = awaitScreen(SplashScreen.class, 5000);
        // The splash intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((splash.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        awaitScreen(LogIn.class, 30000);
    }

    /** Taps the view, which must end the process with System.exit. */
    private static void endsTheProcess(View view) {
        // A local exception type, so that only the exit is caught and any other SecurityException
        // still propagates.
        class Exit extends SecurityException {
        }
        SecurityManager previous = System.getSecurityManager();
        // Every other permission check is allowed, so only exit is intercepted while the security
        // manager is in place.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit and unwinds back to the catch below.
                throw new Exit();
            }
        });
        try {
            view.performClick();
            // Reached only if the click returns normally, meaning exit was never called.
            fail("the process goes on");
        } catch (Exit e) {
            // ended
        } finally {
            // The previous manager is restored even on failure, so later tests can exit or set
            // permissions as usual.
            System.setSecurityManager(previous);
        }
    }
}
