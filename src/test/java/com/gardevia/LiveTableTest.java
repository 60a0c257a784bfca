/*
 * Drives the live-table flow from a guest login: the lobby's live entry opens LiveTable, a table
 * is created from its dialog, and then, after leaving it, a listed table is joined. Each seating
 * is confirmed by waiting until Playing holds two players. The static mode, point and bet values
 * on Playing are then compared with what was chosen. The steps must run in this order because each
 * screen is reached only from the one before it.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LiveTable;
import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class LiveTableTest extends AppTest {

    @Test
    public void aCreatedTableSeatsThePlayerAndSoDoesAListedOne() {
        // The login type and player id are stored before launch() so that startup logs in as this
        // guest.
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "live-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        // The lobby gets a second of clock time before it is tapped.
        run(1000);
        tap(dashboard.findViewById(R.id.live_rel));
        LiveTable live = awaitScreen(LiveTable.class, 10000);

        // Create: Straight gin, the second point target.
        tap(live.createTableButton);
        // The create dialog is a static field on LiveTable, read right after the tap that shows
        // it.
        Dialog dialog = LiveTable.dialog;
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tap2));
        tap(dialog.findViewById(R.id.s_point2));
        tap(dialog.findViewById(R.id.create_table));
        Playing playing = awaitScreen(Playing.class, 15000);
        assertTrue(runUntil(() -> playing.players.size() == 2, 15000));
        assertEquals(2, Playing.gameMode);
        // specialPoints.get(1) is the second target, matching s_point2; both sides are cast to
        // long so the values are compared, not boxed objects.
        assertEquals((long) GameState.specialPoints.get(1), (long) Playing.pointValue);

        // Leave it, and sit down at a listed table.
        playing.onBackPressed();
        // icon1 in the back menu confirms leaving; runUntil then waits for Playing to finish.
        tap(playing.backMenuDialog.findViewById(R.id.icon1));
        assertTrue(runUntil(playing::isFinishing, 10000));
        run(1000);
        // The first Dashboard instance is still live, so its live entry is tapped again.
        tap(dashboard.findViewById(R.id.live_rel));
        LiveTable again = awaitScreen(LiveTable.class, 10000);
        assertEquals(4, again.adapter.getItemCount());
        // Without a measure and layout pass the RecyclerView has no child rows, and getChildAt
        // would return null.
        again.tableRecycler.measure(0, 0);
        again.tableRecycler.layout(0, 0, 1280, 720);
        // Row 2 is the third listed table; its bet and mode are read from cashTables.get(2) below.
        tap(again.tableRecycler.getChildAt(2).findViewById(R.id.sit1));
        Playing listed = awaitScreen(Playing.class, 15000);
        assertTrue(runUntil(() -> listed.players.size() == 2, 15000));
        assertEquals((long) again.cashTables.get(2).getBetValue(), Playing.betValue);
        assertEquals((int) again.cashTables.get(2).getMode(), Playing.gameMode);
    }
}
