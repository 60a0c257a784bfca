package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GoldStore;

/**
 * GoldStoreImmersiveModeListener restores immersive fullscreen mode when system UI becomes visible.
 *
 * Activated in GoldStore to re-hide navigation and status bars upon visibility changes.
 */
public class GoldStoreImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    public final View rootView;

    /**
     * Constructor for GoldStoreImmersiveModeListener.
     *
     * @param _GoldStore The GoldStore instance for context.
     * @param _rootView The root view used to set UI visibility flags.
     */
    public GoldStoreImmersiveModeListener(GoldStore _GoldStore, View _rootView) {
        rootView = _rootView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Runs only when the fullscreen flag has been cleared. Reapplying the flags sets it again,
        // so the callback that follows does nothing and no loop forms.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
