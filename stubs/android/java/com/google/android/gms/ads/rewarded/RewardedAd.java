// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAd): load() always succeeds
// and posts onAdLoaded on the main looper; show() posts "showed", grants the reward to the
// OnUserEarnedRewardListener and then reports "dismissed". An ad shows once, as in the real library.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String adUnitId;
    public FullScreenContentCallback fullScreenContentCallback;
    public boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        final RewardedAd ad = new RewardedAd(adUnitId);
        // Context and request are ignored, so, unlike the real library, a load never fails.
        MAIN.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = this.fullScreenContentCallback;
        final boolean again = this.shown;
        this.shown = true;
        MAIN.post(() -> {
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            // Granted at once with nothing displayed; the real library waits until the user has
            // watched the ad.
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
