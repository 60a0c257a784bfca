/*
 * From a table opened with play now, the player taps the second avatar, finds Mira by unique id on
 * the invite screen's third tab, and invites her. Mira's inbox must then start with an
 * InviteToPlaying notice from the player naming the current Playing.tableId, and the row's join
 * button turns disabled. Table.seatMillis is static, so it is raised to 60,000 for this test and
 * restored in finally.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

import com.gardevia.activity.InviteToPlay;
import com.gardevia.activity.Playing;

import stubs.server.Player;
import stubs.server.Table;

public class InviteTest extends SocialLobby {

    @Test
    public void fromHisTableThePlayerInvitesAPlayerFoundById() {
        long seat = Table.seatMillis;
        Table.seatMillis = 60_000;
        try {
            tap(lobby().findViewById(R.id.play_now_rel));
            Playing playing = awaitScreen(Playing.class, 30000);
            tap(playing.avatarTwo);
            InviteToPlay invite = awaitScreen(InviteToPlay.class, 10000);
            Player mira = mira(), me = me();
            tap(invite.tabs[2]);
            run(600);
            invite.playerIdInput.setText(mira.uniqueId);
            tap(invite.searchButton);
            assertTrue(runUntil(() -> invite.adapter.getItemCount() == 1, 10000));
            View row = row(invite.buddiesRecycler, 0);
            assertEquals("Mira", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
            tap(row.findViewById(R.id.join_btn));
            // The inbox is checked for entries before get(0), which would throw on an empty list.
            assertTrue(runUntil(() -> !mira.inbox.isEmpty() && mira.inbox.get(0).path("t").asText().equals("InviteToPlaying"), 10000));
            ObjectNode notice = mira.inbox.get(0);
            assertEquals(me.id, notice.path("s").asText());
            assertEquals(Playing.tableId, notice.path("tbid").asText());
            // The row is read again from the recycler, because it may have been rebound after the
            // invite.
            assertFalse(row(invite.buddiesRecycler, 0).findViewById(R.id.join_btn).isEnabled());
        } finally {
            Table.seatMillis = seat;
        }
    }
}
