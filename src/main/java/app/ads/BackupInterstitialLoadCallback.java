/*
 * Receives the result of the backup AdMob interstitial load that starts when the main load fails.
 * It stores the loaded ad in InterstitialAds.backupInterstitial, or clears that field on failure,
 * so showInterstitial can fall back to it.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

//AdMob Interstitial Callback
public final class BackupInterstitialLoadCallback extends InterstitialAdLoadCallback {


    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAds.backupInterstitial = ad;
        InterstitialAds.backupInterstitial.setFullScreenContentCallback(new BackupInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        InterstitialAds.backupInterstitial = null;
    }
}
