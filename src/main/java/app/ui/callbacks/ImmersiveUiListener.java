/*
 * Listener on the splash screen that puts system UI flags 5894 back on the view whenever a
 * visibility change shows the fullscreen flag cleared.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.SplashScreen;

public class ImmersiveUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public ImmersiveUiListener(SplashScreen splashScreen, View view) {

        this.view = view;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        // Flags are reapplied only when fullscreen was lost; any other change is ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            this.view.setSystemUiVisibility(5894);
        }
    }
}
