/*
 * Keeps the given content view in fullscreen. Whenever a visibility change arrives with the 4 bit
 * clear, it applies the fixed system UI flags again.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.LiveTable;

public class LiveTableUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public LiveTableUiVisibilityListener(LiveTable tableInstance, View contentView) {
        // The LiveTable argument is not kept; only the view is used.
        this.view = contentView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Re-apply immersive fullscreen flags when the system bars come back
        if ((visibility & 4) == 0) {
            this.view.setSystemUiVisibility(5894);
        }
    }
}
