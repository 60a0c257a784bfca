/*
 * Loads a Facebook rewarded video and shows it as soon as it has loaded, reporting events through
 * a listener field. A load error clears GameState.rewardReady, while a successful load sets it,
 * signals the dashboard handler and calls show. Completion is forwarded to the reward callback,
 * which must also implement VideoRewardHandler because it is cast to that type.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import app.ui.callbacks.VideoRewardHandler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.gardevia.activity.Dashboard;

import app.network.GameState;

//Facebook Videos
public class FacebookRewardedVideo {

	public static RewardedVideoAd rewardedVideoAd;

	public RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {

		@Override
		public void onError(Ad ad, AdError adError) {
			String str = adError.toString();
			GameState.rewardReady = false;
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// notify the dashboard that the video has loaded
			Handler handler = Dashboard.handler;
			if (handler != null) {
				handler.sendEmptyMessage(1058);
			}
			GameState.rewardReady = true;
			// Guards the show call with the SDK's own loaded check, so a video plays straight
			// after each successful load.
			if (rewardedVideoAd.isAdLoaded()) {
				rewardedVideoAd.show();
			}
		}

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onLoggingImpression(Ad ad) {

		}

		// The reward is granted on completion, not on close, and the cast throws
		// ClassCastException if the callback does not implement VideoRewardHandler.
		@Override
		public void onRewardedVideoCompleted() {
			((VideoRewardHandler) rewardCallback).onRewardedVideoClosed();
		}

		@Override
		public void onRewardedVideoClosed() {

		}
	};
	
	
	
	public static Context appContext;
	public RewardedVideoListener rewardCallback;
	

	
	/**
	 * Starts loading at once. RewardedAdManager constructs it on its first Facebook load, then
	 * reloads through the static rewardedVideoAd and reads appContext.
	 */
	public FacebookRewardedVideo(Context context, RewardedVideoListener callback) {
		appContext = context;
		rewardCallback = callback;
		rewardedVideoAd = new RewardedVideoAd(context, "FACEBOOK_REWARDED_PLACEMENT_ID");
		rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardListener)
                .build());
	}
}
