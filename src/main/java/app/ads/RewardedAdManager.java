/*
 * Loads and shows AdMob rewarded ads for an activity, or hands off to the Facebook rewarded video
 * when GameState.facebookRewardEnabled is set. The loaded ad and the rewardEarned flag are shared
 * with RewardedFullScreenCallback, which decides on dismissal whether the reward callback runs and
 * then calls loadRewardedAd again. Loading starts in the constructor. showRewardedAd either shows
 * the cached ad or, with none loaded, clears the pending reward flags, signals the UI and retries
 * the load.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.gardevia.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.dialog.SocketManager;
import app.network.GameState;

public class RewardedAdManager {

    public Activity activity;
    public Context appContext;
    public RewardedAd rewardedAd;
    public RewardedVideoListener rewardCallback;
    /**
     * Set to true only by the reward listener passed to show. It is reset to false on load
     * failure, on show start and on a close without reward.
     */
    public boolean rewardEarned = false;

    public RewardedAdManager(Activity activity, Context context, RewardedVideoListener callback) {
        this.activity = activity;
        this.appContext = context;
        this.rewardCallback = callback;
        loadRewardedAd();
    }

    /**
     * When facebookRewardEnabled is set, reloads the Facebook video and never requests a Google
     * ad. The first such load constructs FacebookRewardedVideo, whose constructor sets its static
     * fields and starts that load.
     */
    public void loadRewardedAd() {
        if (GameState.facebookRewardEnabled) {
            if (FacebookRewardedVideo.rewardedVideoAd == null) {
                // With no network, nothing loads and nothing is scheduled, so only the next
                // loadRewardedAd call tries again.
                if (SocketManager.isNetworkAvailable(appContext)) {
                    new FacebookRewardedVideo(appContext, rewardCallback);
                }
            } else if (SocketManager.isNetworkAvailable(FacebookRewardedVideo.appContext)) {
                FacebookRewardedVideo.rewardedVideoAd.loadAd();
            }
            return;
        }


        try {
            // Without a network connection nothing is requested, and rewardedAd keeps its previous
            // value.
            if (SocketManager.isNetworkAvailable(appContext)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(appContext, appContext.getString(R.string.reward_video_add_id), adRequest,
                        new RewardedAdLoadCallback() {

                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                super.onAdLoaded(ad);
                                rewardedAd = ad;
                                // Attaching the callback here ties every show of this ad to this
                                // manager's rewardEarned flag.
                                rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(RewardedAdManager.this));
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                rewardedAd = null;
                                rewardEarned = false;
                                loadAdError.toString();
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showRewardedAd() {
        if (rewardedAd != null) {

            // Only records the reward; the callback that grants it runs on dismissal in
            // RewardedFullScreenCallback.
            rewardedAd.show(activity, rewardItem ->
                    rewardEarned = true);

        } else {
            // When uiHandler is null nothing happens at all: the flags stay set and no reload
            // starts.
            if (GameState.uiHandler != null) {
                // no reward ad loaded: reset pending rewards and report the failure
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
                rewardEarned = false;
                GameState.uiHandler.sendEmptyMessage(1073);
                loadRewardedAd();
            }
        }
    }
}
