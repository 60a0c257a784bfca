/*
 * Drives the buddies screen through one friendship from start to end. Mira and the player each
 * send an SFR, so Mira becomes a friend and shows on the second tab. The fourth tab then finds her
 * by a shortened player id, her profile blocks her, and after the screen is reopened the third tab
 * unblocks her. Each step is checked on the screen's adapter and views and on the Player objects'
 * friends and blocked sets, which the test reads directly. The order matters: the block acts on an
 * existing friendship, and the unblock list comes from a newly opened screen.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.BuddieScreen;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.ProfileScreen;

import stubs.server.Player;
import stubs.server.StandInServer;

public class BuddiesTest extends SocialLobby {

    @Test
    public void aFriendIsListedFoundByIdBlockedAndUnblocked() throws Exception {
        Dashboard dashboard = lobby();
        Player mira = mira(), me = me();
        // The two SFR messages name each other as sender and receiver. Mira's uses single-quoted
        // JSON and the player's uses double-quoted JSON; once both are sent, the friends set is
        // expected to hold Mira.
        mira("SFR", "{'s':'" + mira.id + "','r':'" + me.id + "','iscom':0}");
        StandInServer.request(me, "SFR", "{\"s\":\"" + me.id + "\",\"r\":\"" + mira.id + "\",\"iscom\":0}");
        assertTrue(me.friends.contains(mira.id));

        tap(dashboard.findViewById(R.id.buddies_frm));
        BuddieScreen buddies = awaitScreen(BuddieScreen.class, 10000);
        // The first tab opens with no rows and its error message shown. The friend appears on the
        // second tab, with no join button in her row.
        assertEquals(0, buddies.adapter.getItemCount());
        assertEquals(View.VISIBLE, buddies.errorMsg.getVisibility());
        tap(buddies.tabs[1]);
        assertEquals(1, buddies.adapter.getItemCount());
        View row = row(buddies.buddiesRecycler, 0);
        assertEquals("Mira", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.join_btn).getVisibility());

        run(600);
        tap(buddies.tabs[3]);
        run(600);
        // The input gets the unique id with its first two characters dropped. After the search the
        // field holds the full id again, so the screen completes a shortened id before showing it.
        buddies.playerIdInput.setText(mira.uniqueId.substring(2));
        tap(buddies.searchButton);
        assertTrue(runUntil(() -> buddies.adapter.getItemCount() == 1, 10000));
        assertEquals(mira.uniqueId, buddies.playerIdInput.getText().toString());
        row = row(buddies.buddiesRecycler, 0);
        assertEquals("Mira", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // A found friend's join button is disabled, while a stranger's stays enabled.
        assertFalse(row.findViewById(R.id.join_btn).isEnabled());

        tap(row);
        ProfileScreen profile = awaitScreen(ProfileScreen.class, 10000);
        // The third action frame blocks her. Blocking moves her id from friends to blocked on the
        // server and disables the second action frame.
        tap(profile.actionFrames[2]);
        assertTrue(runUntil(() -> profile.iBlockedOpponent, 10000));
        assertTrue(me.blocked.contains(mira.id));
        assertFalse(me.friends.contains(mira.id));
        assertFalse(profile.actionFrames[1].isEnabled());
        tap(profile.closeButton);
        tap(buddies.closeButton);

        // Both screens are closed and the buddies screen is opened again, so the blocked tab is
        // built from the new state.
        run(1000);
        tap(dashboard.findViewById(R.id.buddies_frm));
        BuddieScreen again = awaitScreen(BuddieScreen.class, 10000);
        tap(again.tabs[2]);
        assertEquals(1, again.adapter.getItemCount());
        TextView unblock = row(again.buddiesRecycler, 0).findViewById(R.id.join_btn);
        assertEquals("UNBLOCK", unblock.getText().toString());
        tap(unblock);
        // Unblocking empties both the screen's blockedBuddies list and its adapter, and the error
        // message comes back for the empty list.
        assertTrue(runUntil(() -> again.blockedBuddies.isEmpty() && again.adapter.getItemCount() == 0, 10000));
        assertFalse(me.blocked.contains(mira.id));
        assertEquals(View.VISIBLE, again.errorMsg.getVisibility());
    }
}
