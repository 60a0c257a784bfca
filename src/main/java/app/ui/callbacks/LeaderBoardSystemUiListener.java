/*
 * Restores the flag set 5894 on the stored view whenever a visibility change arrives without
 * SYSTEM_UI_FLAG_FULLSCREEN; the LeaderBoard argument is not kept.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.LeaderBoard;

public class LeaderBoardSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    private final View view;

    public LeaderBoardSystemUiListener(LeaderBoard activity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
