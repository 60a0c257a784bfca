package com.gardevia;

import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

import stubs.server.Player;
import stubs.server.StandInServer;

/** The social jobs' start: the app launched with a saved guest login, in the lobby (as in SavedLoginTest). */
public abstract class SocialLobby extends AppTest {

    public static Dashboard lobby() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "social-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        return dashboard;
    }

    /** The app's own player on the stand-in. */
    public static Player me() {
        return StandInServer.player(PrefrenceManager.getUserId());
    }

    /** The seeded second player. */
    public static Player mira() {
        for (Player p : StandInServer.players())
            if (p.name.equals("Mira"))
                return p;
        return null;
    }
}
