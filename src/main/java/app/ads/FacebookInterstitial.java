/*
 * Creates and loads a Facebook Audience Network interstitial held in a static field. The
 * constructor builds the ad from the facebook_ad_id string resource and starts the first load.
 * Later loads reuse that same static instance, so the constructor must run before
 * loadFacebookInterstitial is called directly. Loading is skipped while ads are disabled in
 * preferences.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

//Facebook interstitial
public class FacebookInterstitial {
	public static InterstitialAd facebookInterstitial;
	
	public FacebookInterstitial(Context context) {
        facebookInterstitial = new InterstitialAd(context, context.getString(R.string.facebook_ad_id));
        loadFacebookInterstitial();
	}

	
	
	/**
	 * Returns without loading when PrefrenceManager reports ads disabled, and builds a new
	 * listener on each call.
	 */
	public static void loadFacebookInterstitial() {
		if (!PrefrenceManager.adsEnabled()) {
			return;
		}
		
		InterstitialAdListener adListener = new InterstitialAdListener() {
	        @Override
	        public void onInterstitialDisplayed(Ad ad) {
	        }
	        	
	        @Override
	        public void onInterstitialDismissed(Ad ad) {
	            
	        }
	        	
	        @Override
	        public void onError(Ad ad, AdError adError) {
	        	String str = adError.getErrorMessage();
	        	int error = adError.getErrorCode();
	            
	        }
	    	
	        @Override
	        public void onAdLoaded(Ad ad) {
	          
	        }
	    	
	        @Override
	        public void onAdClicked(Ad ad) {
	          
	        }

	        @Override
	        public void onLoggingImpression(Ad ad) {
	            
	        }
	    };
	    
	    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
	}
	
}
