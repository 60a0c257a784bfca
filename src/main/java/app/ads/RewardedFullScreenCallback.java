/*
 * Follows the showing of an AdMob rewarded ad for its RewardedAdManager. Showing sends message
 * 1058 and resets rewardEarned, so only a reward from this showing counts. Dismissal runs the
 * reward callback if the reward was earned and otherwise clears the pending reward flags, while
 * show failure clears them and sends message 1073. Dismissal and show failure both end by loading
 * the next ad.
 */
package app.ads;

import app.ui.callbacks.VideoRewardHandler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.network.GameState;

public class RewardedFullScreenCallback extends FullScreenContentCallback {

    private final RewardedAdManager owner;

    public RewardedFullScreenCallback(RewardedAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        // The cast requires the manager's callback to implement VideoRewardHandler. rewardEarned
        // is not reset on this path, only by the next show or a load failure.
        if(owner.rewardEarned)
            ((VideoRewardHandler) owner.rewardCallback).onRewardedVideoClosed();
        else {
            GameState.dailyBonusPending = false;
            GameState.questPending = false;
            GameState.giftPending = false;
            GameState.magicPending = false;
            GameState.hourlyPending = false;
            GameState.offerPending = false;
            GameState.rewardReady = false;
            GameState.promoPending = false;
            GameState.inviteePending = false;
            GameState.doubleMagicPending = false;
            GameState.feedbackPending = false;
            owner.rewardEarned = false;
        }
        owner.loadRewardedAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        adError.toString();
        GameState.dailyBonusPending = false;
        GameState.questPending = false;
        GameState.giftPending = false;
        GameState.magicPending = false;
        GameState.hourlyPending = false;
        GameState.offerPending = false;
        GameState.rewardReady = false;
        GameState.promoPending = false;
        GameState.inviteePending = false;
        GameState.doubleMagicPending = false;
        GameState.feedbackPending = false;
        owner.rewardEarned = false;
        // The UI is signaled only when a handler exists, but the flags are cleared and the reload
        // starts regardless.
        if (GameState.uiHandler != null)
            GameState.uiHandler.sendEmptyMessage(1073);
        owner.loadRewardedAd();

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        if (GameState.uiHandler != null)
            GameState.uiHandler.sendEmptyMessage(1058);

        owner.rewardEarned = false;
    }
}
