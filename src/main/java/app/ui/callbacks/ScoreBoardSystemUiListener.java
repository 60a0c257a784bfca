/*
 * Keeps the score board immersive: whenever the fullscreen bit is reported cleared, it reapplies
 * the hide-navigation, fullscreen and sticky flags on the given decor view.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ScoreBoard;

public class ScoreBoardSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final View mDecorView;

    public ScoreBoardSystemUiListener(final ScoreBoard activity, final View view) {
        mDecorView = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The flags set here include fullscreen, so the resulting change does not re-enter this
        // branch.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            mDecorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
