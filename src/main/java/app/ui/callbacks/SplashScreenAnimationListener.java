/*
 * Listens to the splash animation and acts only when it ends. It hides the splash frame, then
 * either starts fetching data under a Connecting message or shows a no-internet alert.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.R;
import com.gardevia.activity.SplashScreen;

public class SplashScreenAnimationListener implements Animation.AnimationListener {
    public final SplashScreen screen;

    public SplashScreenAnimationListener(SplashScreen screen) {

        this.screen = screen;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // GONE hides the frame and also removes it from the layout.
        this.screen.splashFrame.setVisibility(View.GONE);
        if (this.screen.isInternetConnected()) {
            this.screen.sessionManager.show();
            this.screen.sessionManager.setMessage("Connecting...");
            SplashScreen.fetchData(this.screen, SplashScreen.fallbackUrl);
        } else {
            SplashScreen.showAlertPopup(this.screen, this.screen.getString(R.string.no_internat), this.screen.getString(R.string.no_internet_msg), this.screen.getString(R.string.btn_ok));
        }
        // Runs on both branches, so the progress animation starts whether or not the fetch began.
        SplashScreen.startProgressAnimation(this.screen);
    }
}
