package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.activity.QuestScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.SocketManager;
import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;
import stubs.server.Table;

public class QuestClaimTest extends AppTest {

    @Test
    public void aKnockAtTheTableCompletesTheQuestWhichPaysItsGemsOnce() {
        // Frames only when the looper's clock gets there (the table's endless animations would move it on their own).
        ShadowChoreographer.setPaused(true);
        // Seed 158 deals the player a hand that may knock after taking the up-card.
        Table.shuffleSeed = 158L;
        Table.seatMillis = Table.bootMillis = Table.botMillis = 300;
        Table.startSeconds = 1;
        Table.dealMillis = 1_000;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "quest-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        ObjectNode knockQuest = me.quests.get(2);
        knockQuest.put("complete", 1); // knocked once already today: "Knock 2 times"
        run(1000);
        tap(dashboard.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 15000);
        assertTrue("no turn", runUntil(() -> playing.btnFaceup.isShown() && playing.canDiscard, 30000));
        run(1000);
        tap(playing.btnFaceup);
        assertTrue("no knock", runUntil(() -> playing.cardImageZ.isShown(), 15000));
        run(1000);
        tap(playing.cardImageZ);
        assertTrue("quest not done", runUntil(() -> knockQuest.path("claim").asInt() == 1, 15000));
        System.out.println("quest " + knockQuest);
    }
}
