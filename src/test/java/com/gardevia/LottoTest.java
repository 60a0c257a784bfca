/*
 * Buys a lotto ticket from the first lotto type and scratches it. The test expects the picked
 * number to be held in LottoLandScreen.selectedTicketNumbers, the scratch frame to be emptied and
 * 100 gold to be charged. The number must then show in the first pack text. LottoLandScreen keeps
 * several of these values in static fields.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LottoLandScreen;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;

/**
 * Native graphics are needed for the scratch view to draw its frames.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LottoTest extends AppTest {

    @Test
    public void aBoughtTicketIsScratchedAndItsNumberHeld() {
        // Frames follow the clock: the ticket's wiggle restarts itself at each end.
        ShadowChoreographer.setPaused(true);
        // The login is stored before launch so that startup logs in as this guest.
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "lotto-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1000);
        tap(dashboard.findViewById(R.id.modes_rel));
        tap(Dashboard.bonusDialog.findViewById(R.id.promo_lotto));
        LottoLandScreen lotto = awaitScreen(LottoLandScreen.class, 10000);
        Player player = StandInServer.player(PrefrenceManager.getUserId());
        long gold = player.gold;

        // The first lotto's draw, its numbers on sale; a number is picked and its ticket scratched.
        tap(lotto.ticketTypeLayouts[0]);
        // The ticket list arrives from the server, so the test waits until the adapter exists and
        // has items.
        assertTrue(runUntil(() -> lotto.ticketAdapter != null && lotto.ticketAdapter.getItemCount() > 0, 10000));
        // Lays out the recycler at 1280x720 so that row 0 exists as a child view.
        lotto.ticketRecycler.measure(0, 0);
        lotto.ticketRecycler.layout(0, 0, 1280, 720);
        // The number is read before the tap, so it can be matched after the scratch.
        int number = lotto.ticketList.get(0);
        tap(lotto.ticketRecycler.getChildAt(0).findViewById(R.id.btn_ticket));
        // Tapping the row shows timeoutDialog, which holds the ticket to scratch.
        assertTrue(lotto.timeoutDialog.isShowing());
        // Scratched across: the view draws its frames (no window renders here), the cover comes off.
        scratch(LottoLandScreen.lottoConfig);
        assertTrue(runUntil(() -> LottoLandScreen.selectedTicketNumbers.contains(number), 10000));
        // The frame that held the ticket must have no children left.
        assertEquals(0, LottoLandScreen.ticketFrameLayout.getChildCount());
        run(500);
        // The ticket costs 100 gold: gold - 100.
        assertEquals(gold - 100, player.gold);
        // The first pack text becomes visible and shows the held number, formatted.
        assertEquals(View.VISIBLE, lotto.ticketPackTexts[0].getVisibility());
        assertEquals(PrefrenceManager.formatNumber(number), lotto.ticketPackTexts[0].getText().toString());
    }
}
