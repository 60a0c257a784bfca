/*
 * Swaps two text views at the end of an animation. firstView is hidden, and secondView is shown
 * with index and "/" passed with pointValue to appendAndSetText. A sound then plays, and the
 * points chip animation starts for the winner's points.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import app.util.ViewUtils;
import com.gardevia.activity.ResultScreen;

public class ResultScreenFadeListener implements Animation.AnimationListener {

    private final ResultScreen screen;
    private final TextView firstView;
    private final TextView secondView;
    /**
     * index is both the number shown before the "/" and the base of the chip amount.
     */
    private final int index;

    public ResultScreenFadeListener(ResultScreen screen, TextView firstView,
                                    TextView secondView, int index) {
        this.screen = screen;
        this.firstView = firstView;
        this.secondView = secondView;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        firstView.setVisibility(View.INVISIBLE);
        secondView.setVisibility(View.VISIBLE);
        ViewUtils.appendAndSetText(new StringBuilder().append(index).append("/"), screen.pointValue, secondView);
        screen.soundManager.play();
        // winnerPos must index userPoints; the amount is index plus ginBonus, e.g. index 12 with
        // ginBonus 25 gives 37.
        screen.animatePointsChip(screen.userPoints[screen.winnerPos], screen.undercutTxtA, secondView, index + screen.ginBonus);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
