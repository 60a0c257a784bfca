package app.ui.callbacks;

import com.gardevia.activity.SplashScreen;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error side of the splash config GET. The config server could not be reached, so Remote Config's
 * "maintanance" value decides: SplashMaintenanceCallback opens the Maintenance screen, or shows the
 * not-connected alert whose button (SplashUpdateListener) issues the GET again.
 */
public class SplashConfigListener implements Response.ErrorListener {

    public final SplashScreen splashScreen;

    public SplashConfigListener(SplashScreen _SplashScreen) {
        splashScreen = _SplashScreen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        splashScreen.sessionManager.dismiss();
        splashScreen.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(splashScreen, new SplashMaintenanceCallback(splashScreen, true));
    }
}
