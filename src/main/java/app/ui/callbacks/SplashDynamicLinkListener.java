package app.ui.callbacks;

import android.net.Uri;

import com.gardevia.activity.SplashScreen;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.network.GameState;

/**
 * Receives the dynamic link the app was opened with. A link carrying a referral code ("rfc")
 * keeps it in GameState.referralCode, which the SP login request sends as "rfc".
 */
public class SplashDynamicLinkListener implements OnSuccessListener<PendingDynamicLinkData> {

    public final SplashScreen splashScreen;

    public SplashDynamicLinkListener(SplashScreen _SplashScreen) {
        splashScreen = _SplashScreen;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData linkData) {
        // The result is null when the app was not opened from a link.
        if (linkData == null || linkData.getLink() == null)
            return;
        Uri deepLink = linkData.getLink();
        String code = deepLink.getQueryParameter("rfc");
        if (code != null)
            GameState.referralCode = code;
    }
}
