/*
 * When its animation ends, hides deadwoodTexts[5] and shows the given view with index and "/"
 * passed with pointValue to appendAndSetText. It then starts the points chip animation for the
 * winner's points. Start and repeat do nothing.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import app.util.ViewUtils;
import com.gardevia.activity.ResultScreen;

public class ResultScreenAnimationListener implements Animation.AnimationListener {

    private final ResultScreen screen;

    private final int index;
    private final TextView view;

    public ResultScreenAnimationListener(ResultScreen screen, TextView view, int index) {
        this.screen = screen;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // deadwoodTexts needs at least six entries, or this throws.
        screen.deadwoodTexts[5].setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        ViewUtils.appendAndSetText(new StringBuilder().append(index).append("/"), screen.pointValue, view);
        // winnerPos must index userPoints; the amount is index plus ginBonus, e.g. 12 + 25 gives
        // 37.
        screen.animatePointsChip(screen.userPoints[screen.winnerPos], screen.undercutTxtA, view, index + screen.ginBonus);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
