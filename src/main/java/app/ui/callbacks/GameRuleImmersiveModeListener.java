package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.GameRule;

/**
 * Re-applies sticky immersive mode on the rules screen when the bars reappear; the GameRule
 * argument is not kept.
 */
public class GameRuleImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    private final View view;

    public GameRuleImmersiveModeListener(GameRule gameRule, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            view.setSystemUiVisibility(5894);
    }
}
