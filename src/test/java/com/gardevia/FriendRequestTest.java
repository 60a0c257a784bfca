/*
 * Mira sends the same friend request twice. The player rejects the first from the inbox and
 * accepts the second. After the rejection neither player has a friendship or a pending request.
 * After the acceptance each is in the other's friends set and Mira's inbox starts with a
 * friend_res. Whether the request is still listed is read from the first offer's text.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.MessageScreen;

import stubs.server.Player;

public class FriendRequestTest extends SocialLobby {

    @Test
    public void aRejectedRequestLeavesNoFriendshipAnAcceptedOneMakesTheTwoFriends() {
        Dashboard dashboard = lobby();
        Player mira = mira(), me = me();
        String request = "{'s':'" + mira.id + "','r':'" + me.id + "','iscom':0}";
        mira("SFR", request);
        run(500);
        tap(dashboard.findViewById(R.id.inbox_frm));
        MessageScreen inbox = awaitScreen(MessageScreen.class, 10000);
        assertEquals("friend_req", inbox.offers.get(0).getText());
        run(1100);
        tap(row(inbox.msgRecycler, 0).findViewById(R.id.btn_reject));
        // Once rejected, the request no longer heads the offers.
        assertTrue(runUntil(() -> !inbox.offers.get(0).getText().equals("friend_req"), 10000));
        assertFalse(me.friends.contains(mira.id));
        assertFalse(mira.friendRequests.contains(me.id));

        mira("SFR", request);
        run(1100);
        // The second request is looked for after switching to the second tab and back to the
        // first.
        tap(inbox.findViewById(R.id.tab_frm2));
        run(1100);
        tap(inbox.findViewById(R.id.tab_frm1));
        assertTrue(runUntil(() -> inbox.offers.get(0).getText().equals("friend_req"), 10000));
        TextView accept = row(inbox.msgRecycler, 0).findViewById(R.id.btn_accept);
        assertEquals(inbox.getString(R.string.accept), accept.getText().toString());
        run(1100);
        tap(accept);
        assertTrue(runUntil(() -> me.friends.contains(mira.id), 10000));
        assertTrue(mira.friends.contains(me.id));
        assertEquals("friend_res", mira.inbox.get(0).path("t").asText());
        assertTrue(runUntil(() -> !inbox.offers.get(0).getText().equals("friend_req"), 10000));
    }
}
