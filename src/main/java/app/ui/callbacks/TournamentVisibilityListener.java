package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Tournament;

/**
 * Called on every system UI change. Flags are re-applied only while the fullscreen bit (4) is
 * clear, so re-applying does not repeat endlessly.
 */
public class TournamentVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public TournamentVisibilityListener(Tournament tournament, View view2) {
        this.view = view2;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // Re-apply immersive full-screen flags once the system bars are shown again
        if ((i & 4) == 0) {
            this.view.setSystemUiVisibility(5894);
        }
    }
}
