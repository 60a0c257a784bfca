/*
 * Tests accepting Mira's invitations to two tables. invitedTo has Mira send an ITP naming the
 * player, a table id and a private flag, waits for the challenge dialog to show her name, then
 * accepts. A public table that a computer player has filled answers with the "This table is full."
 * alert. The private table T2 seats the player in seat 1 beside Mira. The final count shows that
 * no computer player joined the private table.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import com.gardevia.activity.Playing;

import app.dialog.SocketManager;

import stubs.server.StandInServer;

public class InviteJoinTest extends SocialLobby {

    /** Mira, at her table (the stand-in numbers tables T1, T2, ...), invites the player; he accepts. */
    private void invitedTo(String tbid, int isPrivate) {
        // tbid must be the id of Mira's own table, and ip carries the private flag as 0 or 1.
        mira("ITP", "{'uid':'" + me().id + "','mode':1,'bv':500,'tbid':'" + tbid + "','point':100,'si':1,'ip':" + isPrivate + "}");
        assertTrue(runUntil(() -> SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing(), 10000));
        assertEquals("Mira", ((TextView) SocketManager.challengeDialog.findViewById(R.id.user_name)).getText().toString());
        tap(SocketManager.challengeDialog.findViewById(R.id.btn_accept));
    }

    @Test
    public void aTableWithAComputerPlayerRefusesTheInvitedPlayerAPrivateTableSeatsHimByItsCode() {
        lobby();
        mira("PLAYGAME", "{'bv':500,'mode':1,'point':100,'isPrivate':false}");
        // Waits until a computer player exists, so the first table is already full when the
        // invitation arrives.
        assertTrue(runUntil(() -> StandInServer.players().stream().anyMatch(p -> p.computer), 10000));
        invitedTo("T1", 0);
        assertTrue(runUntil(() -> SocketManager.alertDialog != null && SocketManager.alertDialog.isShowing(), 10000));
        assertEquals("This table is full.", ((TextView) SocketManager.alertDialog.findViewById(R.id.msg)).getText().toString());
        SocketManager.alertDialog.dismiss();

        mira("PLAYGAME", "{'bv':500,'mode':1,'point':100,'isPrivate':true}");
        invitedTo("T2", 1);
        Playing playing = awaitScreen(Playing.class, 30000);
        assertEquals("T2", Playing.tableId);
        assertEquals(2, playing.players.size());
        assertEquals(mira().id, playing.players.get(0).roomId);
        assertEquals(me().id, playing.players.get(1).roomId);
        assertEquals(1, playing.players.get(1).seats);
        // Time runs on after seating, during which a computer player could have joined, so the
        // count below covers that window.
        run(3000);
        // The first table's computer player only: none came to the private table.
        assertEquals(1, StandInServer.players().stream().filter(p -> p.computer).count());
    }
}
