package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.MessageScreen;

import stubs.server.Player;

public class FriendRequestTest extends SocialLobby {

    /** Mira asks to be friends; the inbox opens with her request on top. */
    private MessageScreen request() {
        Dashboard dashboard = lobby();
        mira("SFR", "{'s':'" + mira().id + "','r':'" + me().id + "','iscom':0}");
        run(500);
        tap(dashboard.findViewById(R.id.inbox_frm));
        MessageScreen inbox = awaitScreen(MessageScreen.class, 10000);
        assertEquals("friend_req", inbox.offers.get(0).getText());
        run(1100);
        return inbox;
    }

    @Test
    public void anAcceptedRequestMakesTheTwoFriends() {
        MessageScreen inbox = request();
        Player mira = mira(), me = me();
        TextView accept = row(inbox.msgRecycler, 0).findViewById(R.id.btn_accept);
        assertEquals(inbox.getString(R.string.accept), accept.getText().toString());
        tap(accept);
        assertTrue(runUntil(() -> me.friends.contains(mira.id), 10000));
        assertTrue(mira.friends.contains(me.id));
        assertEquals("friend_res", mira.inbox.get(0).path("t").asText());
        assertTrue(runUntil(() -> !inbox.offers.get(0).getText().equals("friend_req"), 10000));
    }

    @Test
    public void aRejectedRequestLeavesNoFriendship() {
        MessageScreen inbox = request();
        Player mira = mira(), me = me();
        tap(row(inbox.msgRecycler, 0).findViewById(R.id.btn_reject));
        assertTrue(runUntil(() -> !inbox.offers.get(0).getText().equals("friend_req"), 10000));
        assertFalse(me.friends.contains(mira.id));
        assertFalse(mira.friendRequests.contains(me.id));
    }
}
