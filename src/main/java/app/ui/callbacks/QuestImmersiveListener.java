/*
 * Keeps the QuestScreen full-screen. Whenever a visibility change arrives with the flag of value 4
 * cleared, the stored view gets its immersive flags set again. The activity argument is unused.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.QuestScreen;

public class QuestImmersiveListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;
    public QuestImmersiveListener(@SuppressWarnings("unused") QuestScreen activity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // re-apply immersive full-screen flags once the system bars come back
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
