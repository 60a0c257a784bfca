// Stand-in for Facebook Audience Network (com.facebook.ads.AdListener): the load events shared by
// InterstitialAdListener and RewardedVideoAdListener, called on the main looper.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
