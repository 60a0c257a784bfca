/*
 * Runs when each chip's animation on the result screen ends. It hides that chip, and only the
 * listener built for the last index brings in the closing UI. For the last chip, a pending
 * Dashboard user gets a sound, the special-deal panel slid in and winer_detail_frm slid aside;
 * then btnLinear fades in whether or not a user is pending.
 */
package app.ui.callbacks;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.ResultScreen;

public class ResultWinChipAnimationListener implements Animation.AnimationListener {

    public final ResultScreen resultScreen;
    public final int index;

    public ResultWinChipAnimationListener(ResultScreen _ResultScreen, int _index) {
        this.resultScreen = _ResultScreen;
        this.index = _index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the chip's space in the layout, so the other chips do
        // not shift.
        this.resultScreen.chipViews[this.index].setVisibility(View.INVISIBLE);
        // index must be a valid chipViews position. With three chips, only the listener for index
        // 2 runs the steps below.
        if (this.index == resultScreen.chipViews.length - 1) {
            if (Dashboard.pendingUser.get() != null) {
                resultScreen.soundManager.play();
                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(resultScreen.specialDealFrame, "translationX", resultScreen.sizer.scaleTo1280(200),0);
                animator.setDuration(300);
                animator.start();
                animator = ObjectAnimator
                        .ofFloat(resultScreen.findViewById(R.id.winer_detail_frm), "translationX", 0, resultScreen.sizer.scaleTo1280(-180));
                animator.setDuration(300);
                animator.start();
                resultScreen.specialDealFrame.setVisibility(View.VISIBLE);
            }
            // This is the same fade the result screen uses on a loss: alpha 0 to 1 over 1000 ms
            // after a 300 ms offset.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(false);
            alphaAnimation.setStartOffset(300);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            resultScreen.btnLinear.setVisibility(View.VISIBLE);
            resultScreen.btnLinear.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
