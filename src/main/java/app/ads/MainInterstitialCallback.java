/*
 * Handles the full-screen events of the main AdMob interstitial. After the ad shows, the static
 * main reference is cleared, so the next showInterstitial falls back to the backup or closes at
 * once. Dismissal and show failure both reset adShowing, call the stored close listener and reload
 * the main ad when reloadOnClose is set.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.network.GameState;

//AdMob Interstitial Callback
public class MainInterstitialCallback extends FullScreenContentCallback {


    public MainInterstitialCallback(InterstitialAdLoadCallback onLoadCallback) {

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        GameState.adShowing = false;

        InterstitialAds.closeListener.onClose();

        //Refresh Ad
        if (InterstitialAds.reloadOnClose)
            InterstitialAds.loadMainInterstitial();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        GameState.adShowing = false;

        InterstitialAds.closeListener.onClose();

        //Refresh Ad
        if (InterstitialAds.reloadOnClose)
            InterstitialAds.loadMainInterstitial();

    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAds.mainInterstitial = null;
    }
}
