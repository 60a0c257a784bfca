package com.gardevia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

import stubs.server.Player;
import stubs.server.StandInServer;

/** The social jobs' start: the app launched with a saved guest login, in the lobby (as in SavedLoginTest). */
public abstract class SocialLobby extends AppTest {

    public static Dashboard lobby() {
        return lobby("social-device-1");
    }

    /** The same with the saved guest login of that device id (the seeded second player's is "stand-in-second-player"). */
    public static Dashboard lobby(String playerId) {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", playerId).commit();
        // The lobby's tap guard is static and the test clock starts anew with each test of a class.
        Dashboard.lastActionTime = 0;
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1500);
        return dashboard;
    }

    /** The app's own player on the stand-in. */
    public static Player me() {
        return StandInServer.player(PrefrenceManager.getUserId());
    }

    /** The row at {@code position} of a list, laid out as on a screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A request of the seeded second player, who has no app: {@code json} with ' for ". */
    public static void mira(String en, String json) {
        try {
            StandInServer.request(mira(), en, json.replace('\'', '"'));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seeded second player. */
    public static Player mira() {
        for (Player p : StandInServer.players())
            if (p.name.equals("Mira"))
                return p;
        return null;
    }
}
