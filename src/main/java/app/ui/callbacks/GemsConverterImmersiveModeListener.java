/*
 * Puts the converter screen back into sticky immersive mode each time the fullscreen flag is
 * cleared. Only the given view is kept and re-flagged; the GemsConverter argument is dropped.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GemsConverter;

public class GemsConverterImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public GemsConverterImmersiveModeListener(GemsConverter converter, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Re-enter immersive mode once the fullscreen flag is cleared
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
