/*
 * Handles a click on one message row: after a 1000 ms debounce and the click sound, bonus messages
 * request a rewarded video ad. The message text sets the bonus flags in GameState, its gold
 * becomes the pending reward amount, and its id is stored in the screen's draftText.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.MessageScreen;

import app.model.GameMessage;
import app.network.GameState;

public class MessageScreenClickListener implements View.OnClickListener {
    private final MessageScreen.NotificationAdapter holder;
    private final GameMessage item;

    public MessageScreenClickListener(MessageScreen.NotificationAdapter messageScreenHolder, GameMessage item) {
        this.holder = messageScreenHolder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks within 1000 ms of the last accepted one. The timestamp lives on the
        // screen, so it is shared by all rows.
        if (SystemClock.elapsedRealtime() - this.holder.screen.lastClickTime < 1000) {
            return;
        }
        this.holder.screen.lastClickTime = SystemClock.elapsedRealtime();
        this.holder.screen.sessionHelper.playClickSound();
        String text = this.item.getText();
        text.hashCode();
        // Only the four exact, case-sensitive texts below act; any other text just plays the
        // sound.
        switch (text) {
            case "daily bonus":
            case "levelUP":
            case "Magic bonus":
            case "Hourly Bonus":
                // While the screen's isLoading flag is set, an alert is shown instead and no flags
                // change.
                if (this.holder.screen.isLoading) {
                    MessageScreen.showAlertPopup(this.holder.screen, "ALERT", "Next Video will be available after 10 sec.", "OK");
                    return;
                }
                // Each flag is set from its own comparison, so exactly one is true and the others
                // from an earlier click are cleared; Hourly Bonus sets only isHourlyBonus.
                GameState.isHourlyBonus = this.item.getText().equals("Hourly Bonus");
                GameState.isDailyBonusReward = this.item.getText().equals("daily bonus");
                GameState.isLevelUp = this.item.getText().equals("levelUP");
                GameState.isMagicBonus = this.item.getText().equals("Magic bonus");
                GameState.rewardAmount = this.item.getGold();
                this.holder.screen.loader.show();
                this.holder.screen.loader.setMessage(this.holder.screen.getString(R.string.video_loading));
                Dashboard.iabHelper.showRewardedAd();
                this.holder.screen.draftText = this.item.getId();
                break;
        }
    }
}
