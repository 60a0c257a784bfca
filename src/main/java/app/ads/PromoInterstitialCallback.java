/*
 * Handles the full-screen events of the splash promo interstitial, which reports through
 * GameState.closeListener rather than the InterstitialAds listener. Dismissal and show failure
 * call that listener before clearing adShowing. A successful show drops the promo reference, so
 * the ad is shown once.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.network.GameState;

//AdMob Interstitial Callback
public class PromoInterstitialCallback extends FullScreenContentCallback {


    public PromoInterstitialCallback(PromoInterstitialLoadCallback onLoadCallback) {

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        GameState.closeListener.onClose();
        GameState.adShowing = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        GameState.closeListener.onClose();
        GameState.adShowing = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAds.promoInterstitial = null;
    }
}
