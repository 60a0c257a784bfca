/*
 * Opens the leaderboard and checks its three tabs by which rank frames are visible and whose names
 * fill the top rows. The first tab holds the player and Mira, and the second holds the player
 * alone. The third shows Mira above the player with a level 4 label. Going back to the first tab
 * shows the second row again.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.gardevia.activity.LeaderBoard;

public class LeaderBoardTest extends SocialLobby {

    private static String name(LeaderBoard board, int rank) {
        return board.playerNames[rank].getText().toString();
    }

    @Test
    public void theThreeTabsShowEveryoneTheFriendsAndTheHallOfFame() {
        tap(lobby().findViewById(R.id.leader_frm));
        LeaderBoard board = awaitScreen(LeaderBoard.class, 10000);
        String me = me().name;
        assertEquals(View.VISIBLE, board.rankFrames[1].getVisibility());
        assertEquals(View.GONE, board.rankFrames[2].getVisibility());
        // The two names are compared as sets, so either order passes.
        assertEquals(new HashSet<>(Arrays.asList("Mira", me)), new HashSet<>(Arrays.asList(name(board, 0), name(board, 1))));

        tap(board.tabs[1]);
        // Waiting for the second frame to be hidden tells that the new tab's single-row list has
        // loaded.
        assertTrue(runUntil(() -> board.rankFrames[1].getVisibility() == View.GONE, 10000));
        assertEquals(me, name(board, 0));

        tap(board.tabs[2]);
        assertTrue(runUntil(() -> board.rankFrames[1].getVisibility() == View.VISIBLE, 10000));
        assertEquals("Mira", name(board, 0));
        assertEquals(me, name(board, 1));
        assertEquals(board.getString(R.string.lvl_txt, 4), board.levelLabels[0].getText().toString());

        tap(board.tabs[0]);
        assertEquals(View.VISIBLE, board.rankFrames[1].getVisibility());
    }
}
