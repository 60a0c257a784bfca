/*
 * Handles a tap on a quest claim. The tap is dropped if under 1000 ms have passed since
 * screen.lastTime; that field is shared by every listener built on the same QuestAdapter, so one
 * claim blocks taps on all rows. For example, a claim at 5000 ms and a tap at 5800 ms gives 800,
 * so the second tap is ignored. An accepted tap shows a wait message, sends the quest index, and
 * logs a QuestClaim event.
 */
package app.adapter;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import app.dialog.GameMessageSender;

import app.network.GameState;

import app.util.ViewUtils;

/**
 * Click listener for claiming quests in the RecyclerView.
 */
public class QuestClaimClickListener implements View.OnClickListener {
    public final QuestAdapter screen;
    public final int position;

    public QuestClaimClickListener(QuestAdapter screen, int position) {
        this.screen = screen;
        this.position = position;
    }


    @Override
    public void onClick(View arg0) {
        long now = SystemClock.elapsedRealtime();

        // Ignore clicks within one second of the previous one
        if ((now - screen.lastTime) < 1000) {
            return;
        }
        screen.lastTime = SystemClock.elapsedRealtime();

        // Handle quest claim logic
        screen.questManager.playClickSound();
        screen.listener.show();

        screen.listener.setMessage("Please Wait...");
        // position is fixed when the listener is built, so quests must still hold that row when
        // the tap arrives.
        GameMessageSender.sendQuickBoardChoice(screen.quests.get(position).getIndex(), 0);

        String katName = String.valueOf(screen.quests.get(position).getIndex());
        Bundle bundle = ViewUtils.bundleOf("position", katName);
        GameState.analytics.logEvent("QuestClaim", bundle);

    }
}
