/*
 * Handles a tap on a row's collect button. It proceeds only while the owning adapter's shared
 * clickEnabled flag is true, and clears that flag first. It then plays the click sound, shows the
 * loading dialog with a wait message, and sends a quick-board choice for the quest at the captured
 * position.
 */
package app.adapter;

import android.view.View;

import app.dialog.GameMessageSender;

public class ClaimClickListener implements View.OnClickListener {
    public final PlayingQuestAdapter owner;

    public final int position;

    public ClaimClickListener(
            PlayingQuestAdapter set,
            int pos
    ) {
        this.owner = set;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        String logTag = this.owner.logTag;
        // Clearing the flag here blocks repeat taps on every row of the same adapter.
        if (!this.owner.clickEnabled) return;
        else this.owner.clickEnabled = false;

        this.owner.questManager.playClickSound();
        this.owner.listener.show();
        this.owner.listener.setMessage("Please Wait...");
        GameMessageSender.sendQuickBoardChoice(this.owner.quests.get(this.position).getIndex(), 0);
    }

}
