/*
 * Receives the splash promo interstitial load started by the InterstitialAds constructor. It
 * stores the ad with a PromoInterstitialCallback attached, or clears the field on failure so
 * showPromoInterstitial calls the close listener instead.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

//AdMob Interstitial Callback
public final class PromoInterstitialLoadCallback extends InterstitialAdLoadCallback {


    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAds.promoInterstitial = ad;
        InterstitialAds.promoInterstitial.setFullScreenContentCallback(new PromoInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        InterstitialAds.promoInterstitial = null;
        loadAdError.toString();
    }
}
