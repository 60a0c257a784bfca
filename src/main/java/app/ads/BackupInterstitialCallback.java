/*
 * Handles the full-screen events of the backup AdMob interstitial. Dismissal and show failure both
 * clear GameState.adShowing, call the close listener and may reload the main ad, while a
 * successful show drops the static backup reference.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.network.GameState;

//AdMob Interstitial Callback
public class BackupInterstitialCallback extends FullScreenContentCallback {


    public BackupInterstitialCallback(BackupInterstitialLoadCallback onLoadCallback) {

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        GameState.adShowing = false;

        // Relies on showInterstitial having stored a listener before this ad was shown.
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
        InterstitialAds.backupInterstitial = null;
    }
}
