/*
 * Keeps the chips history view in sticky immersive mode. When a visibility change reports the
 * fullscreen flag cleared, it sets the hide-navigation, fullscreen, sticky and stable layout flags
 * on the stored view again.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ChipsHistory;

public class ChipsHistoryImmersiveListener implements View.OnSystemUiVisibilityChangeListener {

    private final View view;

    public ChipsHistoryImmersiveListener(ChipsHistory chipsHistory, View view) {
        this.view = view;
    }

    /**
     * Re-applies immersive mode whenever the status bar gets exposed.
     */
    @Override
    public void onSystemUiVisibilityChange(int i) {
        // Only the fullscreen bit is tested, so the change caused by setting these flags arrives
        // with it set and does nothing.
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
