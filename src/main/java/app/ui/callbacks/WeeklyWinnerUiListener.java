/*
 * Listener on the weekly winner screen that reapplies system UI flags 5894 to the view whenever a
 * visibility change shows the fullscreen flag cleared; any other change leaves the flags alone.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.WeeklyWinner;

public class WeeklyWinnerUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public WeeklyWinnerUiListener(WeeklyWinner weeklyWinner, View view) {

        this.view = view;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            this.view.setSystemUiVisibility(5894);
        }
    }
}
