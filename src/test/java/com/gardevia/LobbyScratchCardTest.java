/*
 * Checks the scratch card reached from the free chips dialog. After its video, the card's view
 * must be enabled and is scratched. The server must pay the gain, and the button must turn to
 * Collect, which closes the card and shows the gain in the lobby.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import stubs.server.Player;

/**
 * Native graphics let the scratch view really draw, which scratching needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LobbyScratchCardTest extends SocialLobby {

    /** Free chips, "Earn Card": after its video the card is scratched and its gold paid; Collect shows the gain and closes the card. */
    @Test
    public void aScratchedCardIsCollected() {
        Dashboard dashboard = lobby("scratch-device");
        Player p = me();
        long before = p.gold;

        tap(dashboard.findViewById(R.id.free_chips_frm));
        tap(dashboard.buyDialog.findViewById(R.id.buy_scratch));
        assertTrue(dashboard.dialog4.isShowing());
        // The expected gain is taken from Dashboard.animationDuration.
        long gain = Dashboard.animationDuration;
        run(1000);
        // coinCountText first starts the video; after scratching, the same view reads Collect.
        tap(Dashboard.coinCountText); // the video
        // gameHelper is enabled only after the video; scratching earlier would have no effect.
        assertTrue(runUntil(() -> dashboard.gameHelper.isEnabled(), 10000));
        scratch(dashboard.gameHelper);
        assertTrue(runUntil(() -> p.gold == before + gain, 10000));
        assertEquals(dashboard.getString(R.string.collect), Dashboard.coinCountText.getText().toString());

        run(1000);
        tap(Dashboard.coinCountText); // Collect
        assertFalse(dashboard.dialog4.isShowing());
        // The lobby shows the gain with a plus sign, in the app's number format.
        assertEquals("+" + PrefrenceManager.formatNumber(gain), dashboard.bonusText.getText().toString());
    }
}
