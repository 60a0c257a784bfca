// Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback): the events of a
// full-screen ad; the stand-in InterstitialAd and RewardedAd call them on the main looper when they show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
