package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.gardevia.activity.SplashScreen;

/**
 * Blocks touch events on the SplashScreen.
 */
public class SplashTouchBlocker implements View.OnTouchListener {
    /**
     * The SplashScreen argument is not stored.
     */
    public SplashTouchBlocker(SplashScreen splashScreen) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch keeps views beneath the splash from receiving it.
        return true; // Consume touch events
    }
}
