package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.InviteToPlay;
import com.gardevia.activity.Playing;

import app.dialog.SocketManager;

import stubs.server.Player;
import stubs.server.StandInServer;
import stubs.server.Table;

public class InviteTest extends SocialLobby {

    @Test
    public void fromHisTableThePlayerInvitesAPlayerFoundById() {
        long seat = Table.seatMillis;
        Table.seatMillis = 60_000;
        try {
            tap(lobby().findViewById(R.id.play_now_rel));
            Playing playing = awaitScreen(Playing.class, 10000);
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
            assertTrue(runUntil(() -> !mira.inbox.isEmpty() && mira.inbox.get(0).path("t").asText().equals("InviteToPlaying"), 10000));
            ObjectNode notice = mira.inbox.get(0);
            assertEquals(me.id, notice.path("s").asText());
            assertEquals(Playing.tableId, notice.path("tbid").asText());
            assertFalse(row(invite.buddiesRecycler, 0).findViewById(R.id.join_btn).isEnabled());
        } finally {
            Table.seatMillis = seat;
        }
    }

    @Test
    public void anInvitationToAFriendsPrivateTableSeatsThePlayerThereWithoutAComputerPlayer() {
        lobby();
        Player me = me();
        // The stand-in numbers its tables T1, T2, ...: Mira's private table is the first.
        mira("PLAYGAME", "{'bv':500,'mode':1,'point':100,'isPrivate':true}");
        mira("ITP", "{'uid':'" + me.id + "','mode':1,'bv':500,'tbid':'T1','point':100,'si':1,'ip':1}");
        assertTrue(runUntil(() -> SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing(), 10000));
        assertEquals("Mira", ((TextView) SocketManager.challengeDialog.findViewById(R.id.user_name)).getText().toString());
        tap(SocketManager.challengeDialog.findViewById(R.id.btn_accept));
        awaitScreen(Playing.class, 10000);
        assertEquals("T1", Playing.tableId);
        run(3000);
        for (Player p : StandInServer.players())
            assertFalse(p.computer);
    }

    @Test
    public void aTableWithAComputerPlayerRefusesTheInvitedPlayer() {
        lobby();
        Player me = me();
        mira("PLAYGAME", "{'bv':500,'mode':1,'point':100,'isPrivate':false}");
        assertTrue(runUntil(() -> StandInServer.players().stream().anyMatch(p -> p.computer), 10000));
        mira("ITP", "{'uid':'" + me.id + "','mode':1,'bv':500,'tbid':'T1','point':100,'si':1,'ip':0}");
        assertTrue(runUntil(() -> SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing(), 10000));
        tap(SocketManager.challengeDialog.findViewById(R.id.btn_accept));
        assertTrue(runUntil(() -> SocketManager.alertDialog != null && SocketManager.alertDialog.isShowing(), 10000));
        assertEquals("This table is full.", ((TextView) SocketManager.alertDialog.findViewById(R.id.msg)).getText().toString());
    }
}
