// Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError): the AdError a failed
// InterstitialAd.load / RewardedAd.load reports to its load callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
