// Stand-in for Facebook Audience Network (com.facebook.ads.RewardedVideoAd): loadAd always succeeds and
// posts onAdLoaded on the main looper (loadAd() reuses the listener of the last config); show() posts
// the impression, onRewardedVideoCompleted (the reward) and onRewardedVideoClosed. A shown video must
// be loaded again before it shows again.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String placementId;
    public RewardedVideoAdListener listener;
    public boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        this.listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        MAIN.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(RewardedVideoAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener shownTo = listener;
        MAIN.post(() -> {
            if (shownTo != null) {
                shownTo.onLoggingImpression(RewardedVideoAd.this);
                shownTo.onRewardedVideoCompleted();
                shownTo.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        RewardedVideoAdListener listener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }
}
