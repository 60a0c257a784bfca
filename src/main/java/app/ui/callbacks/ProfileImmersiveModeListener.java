package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ProfileScreen;

/**
 * Re-applies sticky immersive mode on the profile screen when the bars reappear; the ProfileScreen
 * argument is not kept.
 */
public class ProfileImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    private final View view;

    public ProfileImmersiveModeListener(ProfileScreen profileScreen, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // A cleared FULLSCREEN bit means the bars are showing again, so the flag set 5894 is
        // applied again.
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            view.setSystemUiVisibility(5894);
    }
}
