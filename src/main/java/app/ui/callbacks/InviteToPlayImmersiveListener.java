/*
 * Keeps the invite screen in sticky immersive mode. It sets the stable, hide-navigation,
 * fullscreen and sticky flags on the stored view again whenever a visibility change shows the
 * fullscreen flag cleared.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.InviteToPlay;

public class InviteToPlayImmersiveListener implements View.OnSystemUiVisibilityChangeListener {

    private final View view;

    public InviteToPlayImmersiveListener(InviteToPlay play, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // A change with the fullscreen bit still set is ignored, so the flags set here do not
        // trigger another set.
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
