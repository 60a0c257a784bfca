/*
 * Handles the button of the splash screen's alert dialog, whose label is fixed when the listener
 * is built.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.SplashScreen;

import app.network.GameState;

public class SplashUpdateListener implements View.OnClickListener {
    public final SplashScreen screen;
    public final String label;

    public SplashUpdateListener(SplashScreen screenInstance, String labelText) {
        this.screen = screenInstance;
        this.label = labelText;
    }

    @Override
    public void onClick(View v) {
        SplashScreen.alertDialog.dismiss();

        // Connectivity is checked before the label. When online, data is fetched again from
        // fallbackUrl. When offline, an "update" label opens the Play Store page for this app's
        // package, and any other label finishes the activity and those below it with
        // finishAffinity.
        if (this.screen.isInternetConnected()) {
            SplashScreen.fetchData(this.screen, SplashScreen.fallbackUrl);
        } else if (this.label.equals(this.screen.getString(R.string.update))) {
            Activity activity = this.screen;
            GameState.openPlayStore(activity, activity.getPackageName());
        } else {
            this.screen.finishAffinity();
        }
    }
}
