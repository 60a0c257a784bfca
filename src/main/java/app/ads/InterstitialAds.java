/*
 * Holds the app's AdMob interstitials in static fields shared with the callback classes. The
 * constructor records the activity and context that later loads and shows use, then requests
 * either the splash promo interstitial or the main one. A failed main load falls through to a
 * backup ad unit, and the callbacks clear each reference once shown and call loadMainInterstitial
 * again. The constructor must therefore run before any static load or show.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.network.GameState;

public class InterstitialAds {
	public static InterstitialAd mainInterstitial;
	public static InterstitialAd backupInterstitial;
	public static InterstitialAd promoInterstitial;
	
	public static Activity activity;
	public static Context appContext;
	
	/**
	 * Replaced on every showInterstitial call, and read by the main and backup callbacks when the
	 * ad closes.
	 */
	public static InterstitialCloseListener closeListener;
	/**
	 * Chosen per show; after closing, the callbacks reload the main ad only when this is true.
	 */
	public static boolean reloadOnClose = true;

	public InterstitialAds(Activity activity, Context context, boolean splash) {

		this.appContext = context;
		this.activity = activity;

		if (splash) {
			// The promo load also runs when ads are disabled, as long as promoEnabled is set.
			if (PrefrenceManager.adsEnabled() || GameState.promoEnabled) {
				try {
					AdRequest adRequest = new AdRequest.Builder().build();
					InterstitialAd.load(appContext, appContext.getString(R.string.full_add_id_splash), adRequest, new PromoInterstitialLoadCallback());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			loadMainInterstitial();
		}
	}


	public static void loadMainInterstitial() {
		if (!PrefrenceManager.adsEnabled()) {
			return;
		}

		try{
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(appContext, appContext.getString(R.string.full_add_id), adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    mainInterstitial = ad;
                    mainInterstitial.setFullScreenContentCallback(new MainInterstitialCallback(this));

                }

                // On failure, one attempt is made on the backup ad unit, and a failed backup load
                // does not retry further.
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mainInterstitial = null;
                    if (PrefrenceManager.adsEnabled()) {

                        try {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(appContext, appContext.getString(R.string.full_add_id_new), adRequest, new BackupInterstitialLoadCallback());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

        } catch (Exception e){
            e.printStackTrace();
        }
	}



	/**
	 * Tries main, then backup, then none. With no usable ad, the listener is called at once so the
	 * caller continues as if an ad had closed. For example, a null main, a loaded backup and
	 * adShowing false show the backup.
	 */
	public static void showInterstitial(boolean reload, InterstitialCloseListener closeListener) {

		boolean flag = PrefrenceManager.adsEnabled();
		InterstitialAds.closeListener = closeListener;
		reloadOnClose = reload;

		if (mainInterstitial != null && PrefrenceManager.adsEnabled() && !GameState.adShowing) {
            mainInterstitial.show(activity);
        } else if (backupInterstitial != null && PrefrenceManager.adsEnabled() && !GameState.adShowing) {
            backupInterstitial.show(activity);
        } else {
            closeListener.onClose();

            //Refresh Ad
            if (reload)
                loadMainInterstitial();
        }
	}




	/**
	 * Uses GameState.closeListener, not the listener stored by showInterstitial.
	 */
	public static void showPromoInterstitial() {

		PrefrenceManager.adsEnabled();

		if (GameState.promoEnabled && promoInterstitial != null && PrefrenceManager.adsEnabled()) {
            promoInterstitial.show(activity);
            GameState.adShowing = true;
        } else {
            GameState.closeListener.onClose();
        }
	}
}
