package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.Playing;
import com.gardevia.activity.QuestScreen;
import com.gardevia.activity.ResultScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.SocketManager;
import app.network.GameState;
import stubs.server.Player;
import stubs.server.StandInServer;
import stubs.server.Table;

public class QuestClaimTest extends AppTest {

    @Test
    public void aKnockAtTheTableCompletesTheQuestWhoseGemsAreClaimedOnce() {
        // Frames only as the looper's clock moves (the table's endless animations would move it on their own).
        ShadowChoreographer.setPaused(true);
        // Seed 158 deals the player a hand that may knock after taking the up-card.
        Table.shuffleSeed = 158L;
        // Shortens seating, boot, bot, start and deal delays so the whole round fits inside the
        // waits below.
        Table.seatMillis = Table.bootMillis = Table.botMillis = 300;
        Table.startSeconds = 1;
        Table.dealMillis = 1_000;
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "quest-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        // Index 2 is the same quest the quest screen shows at row 2 further down.
        ObjectNode knockQuest = me.quests.get(2);
        knockQuest.put("complete", 1); // "Knock 2 times", knocked once already today
        // Gems before the claim; the claim must add exactly 2.
        long gems = me.gems;

        // At the table: the up-card, then the knock the table offers.
        run(1000);
        tap(dashboard.findViewById(R.id.play_now_rel));
        Playing playing = awaitScreen(Playing.class, 15000);
        // The face-up card is tapped only once it shows and the player may discard, that is, on
        // the player's own turn.
        assertTrue("no turn", runUntil(() -> playing.btnFaceup.isShown() && playing.canDiscard, 30000));
        run(1000);
        tap(playing.btnFaceup);
        // The knock offer shows as this card image.
        assertTrue("no knock offered", runUntil(() -> playing.cardImageZ.isShown(), 15000));
        run(1000);
        tap(playing.cardImageZ);

        // The round's result; back to the lobby and its quests.
        ResultScreen result = awaitScreen(ResultScreen.class, 15000);
        run(1000);
        tap(result.findViewById(R.id.exit_btn));
        // The lobby is reached only once both the result screen and the table are finishing.
        assertTrue("still at the table", runUntil(() -> result.isFinishing() && playing.isFinishing(), 15000));
        run(1000);
        tap(dashboard.findViewById(R.id.quest_frm));
        QuestScreen quests = awaitScreen(QuestScreen.class, 15000);
        // Lets the quest list lay out its rows; before that, the view holder for row 2 may be
        // null.
        run(500);
        View row = quests.questRecycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Knock 2 times", text(row, R.id.title));
        // One knock preset plus the knock in this round gives 2 out of 2.
        assertEquals("2 Out Of 2", text(row, R.id.complete_txt));
        View claim = row.findViewById(R.id.claim);
        assertTrue(claim.isEnabled());

        tap(claim);
        assertTrue("no reward popup", runUntil(() -> QuestScreen.questDialog != null && QuestScreen.questDialog.isShowing(), 10000));
        assertEquals("Congratulations!!!", ((TextView) QuestScreen.questDialog.findViewById(R.id.title)).getText().toString());
        // The preference is updated after the popup appears, so it is polled rather than read at
        // once.
        assertTrue(runUntil(() -> PrefrenceManager.getGems() == gems + 2, 5000));
        assertEquals(gems + 2, me.gems);
        // The row is looked up again because the list binds it anew after the claim.
        View claimed = quests.questRecycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("All are claimed.", text(claimed, R.id.complete_txt));
        assertFalse(claimed.findViewById(R.id.claim).isEnabled());

        // A second claim of the same quest is refused.
        tap(QuestScreen.questDialog.findViewById(R.id.yes));
        run(1000);
        tap(claimed.findViewById(R.id.claim));
        assertTrue("no refusal", runUntil(() -> SocketManager.alertDialog != null && SocketManager.alertDialog.isShowing(), 10000));
        assertEquals("This quest reward has been claimed already.", text(SocketManager.alertDialog.getWindow().getDecorView(), R.id.msg));
        assertEquals(gems + 2, me.gems);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
