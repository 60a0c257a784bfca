// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 20+ API, not served here):
// the targeting request handed to InterstitialAd.load / RewardedAd.load. It carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
