/*
 * Finds Mira by her full unique id on the buddies screen's fourth tab, opens her profile, and
 * sends her a friend request from it. The profile must look like another player's: the message
 * layout is shown, the unique id and avatar editing are hidden, and the first icon is disabled.
 * The request is then checked on the server side: the player's friendRequests holds Mira, her
 * inbox starts with a friend_req from him, and they are not yet friends.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.BuddieScreen;
import com.gardevia.activity.ProfileScreen;

import stubs.server.Player;

public class FriendAddTest extends SocialLobby {

    @Test
    public void anotherPlayersProfileFoundByIdSendsAFriendRequest() {
        tap(lobby().findViewById(R.id.buddies_frm));
        BuddieScreen buddies = awaitScreen(BuddieScreen.class, 10000);
        Player mira = mira(), me = me();
        tap(buddies.tabs[3]);
        run(600);
        buddies.playerIdInput.setText(mira.uniqueId);
        tap(buddies.searchButton);
        assertTrue(runUntil(() -> buddies.adapter.getItemCount() == 1, 10000));
        View row = row(buddies.buddiesRecycler, 0);
        assertEquals("Mira", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // A stranger's row keeps its join button enabled, unlike a friend's.
        assertTrue(row.findViewById(R.id.join_btn).isEnabled());

        tap(row);
        ProfileScreen profile = awaitScreen(ProfileScreen.class, 10000);
        assertEquals("Mira", profile.infoTexts[0].getText().toString());
        assertEquals(View.VISIBLE, profile.messageLayout.getVisibility());
        assertEquals(View.GONE, profile.uniqueIdText.getVisibility());
        assertEquals(View.GONE, profile.editAvatarButton.getVisibility());
        assertFalse(profile.iconImages[0].isEnabled());

        tap(profile.actionFrames[0]);
        // Sending disables the first action frame, so the same request is not sent again from this
        // screen.
        assertTrue(runUntil(() -> !profile.actionFrames[0].isEnabled() && me.friendRequests.contains(mira.id), 10000));
        assertEquals("friend_req", mira.inbox.get(0).path("t").asText());
        assertEquals(me.id, mira.inbox.get(0).path("s").asText());
        assertFalse(me.friends.contains(mira.id));
    }
}
