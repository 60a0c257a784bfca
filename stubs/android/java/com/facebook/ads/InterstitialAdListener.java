// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAdListener): AdListener plus the
// display/dismiss events of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
