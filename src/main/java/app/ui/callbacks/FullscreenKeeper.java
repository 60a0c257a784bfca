package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.VipLevel;

/**
 * Keeps the VipLevel activity in fullscreen mode.
 */
public class FullscreenKeeper implements View.OnSystemUiVisibilityChangeListener {
    public final View view; // Reference to activity's root view

    /**
     * Constructor for the fullscreen keeper.
     * @param activity VipLevel instance
     * @param view Root view of the activity
     */
    public FullscreenKeeper(VipLevel activity, View view) {
        // Only the view is kept; the VipLevel argument is ignored.
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Whenever the fullscreen bit is cleared, for example when the bars are revealed, the
        // immersive flags are set again. No action is taken while fullscreen already holds.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
