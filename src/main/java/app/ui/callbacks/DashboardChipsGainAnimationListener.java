/*
 * Ties the end of the dashboard's chip-gain animation to its text views; the start and repeat
 * callbacks do nothing.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

/**
 * Hides the bonus text and refreshes the chip count when the animation ends.
 */
public class DashboardChipsGainAnimationListener implements Animation.AnimationListener {
    public final Dashboard dashboard;

    public DashboardChipsGainAnimationListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        dashboard.bonusText.setVisibility(View.GONE);
        // The count is read from PrefrenceManager when the animation ends, so it shows whatever
        // total is stored at that moment, formatted.
        dashboard.chipsText2.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
