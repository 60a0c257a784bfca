/*
 * Wraps SplashScreen.startProgressAnimation in a Runnable so it can be posted or scheduled; run
 * passes the screen stored at construction.
 */
package app.ui.callbacks;

import com.gardevia.activity.SplashScreen;

/**
 * Runnable that calls SplashScreen.startProgressAnimation for the given screen.
 */
public class SplashScreenRunnable implements Runnable {
    public final SplashScreen screen;

    public SplashScreenRunnable(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    @Override
    public void run() {
        SplashScreen.startProgressAnimation(this.screen);
    }
}
