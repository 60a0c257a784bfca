package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.MessageScreen;

/**
 * Listener for system UI visibility changes in the MessageScreen screen.
 * Re-hides the navigation bar and status bar when they become visible.
 */
public class MessageScreenVisibilityListener implements android.view.View.OnSystemUiVisibilityChangeListener {
    public final android.view.View decorView;

    /**
     * The MessageScreen argument is not kept; only decorView is used.
     */
    public MessageScreenVisibilityListener(MessageScreen messageScreen, android.view.View decorView) {
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Restore hidden nav/status bars when they become visible
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Only the FULLSCREEN bit is tested, so the whole flag set is reapplied whenever the
            // status bar reappears. IMMERSIVE_STICKY lets bars show briefly on a swipe and then
            // hide again.
            this.decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
