// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): load() always
// succeeds and posts onAdLoaded on the main looper; show() posts "showed" and then "dismissed" to the
// FullScreenContentCallback. An ad shows once, as in the real library.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String adUnitId;
    public FullScreenContentCallback fullScreenContentCallback;
    public boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        final InterstitialAd ad = new InterstitialAd(adUnitId);
        // Loading never fails and never reaches a network, where the real load may report
        // onAdFailedToLoad with a LoadAdError.
        MAIN.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = this.fullScreenContentCallback;
        final boolean again = this.shown;
        this.shown = true;
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (again) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            // Dismissal follows at once, where the real ad waits for the user to close it.
            callback.onAdDismissedFullScreenContent();
        });
    }
}
