/*
 * Checks a message from another player, from arrival to reply. Mira sends a message, and the
 * second inbox tab counts it and lists it. Accepting the row opens a chat dialog with the message,
 * and a reply is then sent. Social.conversations on the server side must show the reply as unread
 * for Mira only.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.MessageScreen;

import stubs.server.Player;
import stubs.server.Social;

public class MessageReplyTest extends SocialLobby {

    @Test
    public void aMessageFromAnotherPlayerIsReadAndAnswered() {
        // lobby() and the player helpers come from SocialLobby.
        tap(lobby().findViewById(R.id.inbox_frm));
        MessageScreen inbox = awaitScreen(MessageScreen.class, 10000);
        Player mira = mira(), me = me();
        // mira(...) has Mira send a "PC" event, whose JSON names the receiver in "r" and the text
        // in "body".
        mira("PC", "{'r':'" + me.id + "','body':'Fancy a game?'}");
        // Index 1 is the second tab's counter, which must show 1.
        assertTrue(runUntil(() -> inbox.tabCounters[1].getVisibility() == View.VISIBLE, 10000));
        assertEquals("1", inbox.tabCounters[1].getText().toString());

        tap(inbox.findViewById(R.id.tab_frm2));
        assertTrue(runUntil(() -> inbox.notifications.size() == 1, 10000));
        // The row helper returns the first row of msgRecycler.
        View row = row(inbox.msgRecycler, 0);
        assertEquals("Mira", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Fancy a game?", ((TextView) row.findViewById(R.id.msg)).getText().toString());

        // A little over a second passes before the accept tap.
        run(1100);
        tap(row.findViewById(R.id.btn_accept));
        // dg is the chat dialog; partnerId must then name Mira.
        assertTrue(runUntil(() -> inbox.dg != null && inbox.dg.isShowing(), 10000));
        assertEquals(1, inbox.chatMessages.size());
        assertEquals("Fancy a game?", inbox.chatMessages.get(0).detail);
        assertEquals(mira.id, inbox.partnerId);

        ((EditText) inbox.dg.findViewById(R.id.editname)).setText("Sure, deal me in!");
        tap(inbox.dg.findViewById(R.id.send));
        // The reply is added to the local chat at once, making 2 messages.
        assertEquals(2, inbox.chatMessages.size());
        assertTrue(runUntil(() -> Social.conversations(mira).size() == 1
                && Social.conversations(mira).get(0).path("last_msg_body").asText().equals("Sure, deal me in!"), 10000));
        // The reply is unread for Mira (1) and read for the sender (0).
        assertEquals(1, Social.conversations(mira).get(0).path("msg_unread").asInt());
        assertEquals(0, Social.conversations(me).get(0).path("msg_unread").asInt());
    }
}
