// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd): loadAd(config) always
// succeeds and posts onAdLoaded to the config's listener on the main looper (FacebookInterstitial only
// loads; nothing shows it).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        // Loading never fails and never reaches a network: onAdLoaded is posted and onError never
        // is.
        MAIN.post(() -> {
            if (config.listener != null) {
                config.listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
