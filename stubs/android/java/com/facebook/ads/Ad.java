// Stand-in for Facebook Audience Network (com.facebook.ads.Ad, audience-network-sdk): the ad an
// AdListener event is about; InterstitialAd and RewardedVideoAd are Ads.
package com.facebook.ads;

public interface Ad {
}
