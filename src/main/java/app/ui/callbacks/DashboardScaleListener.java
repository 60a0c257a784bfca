/*
 * Chains two animations on the dashboard's chat image: when the listened animation ends, the image
 * becomes visible and starts the scale animation given at construction.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gardevia.activity.Dashboard;

public class DashboardScaleListener implements Animation.AnimationListener {
    public final Dashboard dashboard;
    public final ScaleAnimation animation;

    public DashboardScaleListener(Dashboard dashboard2, ScaleAnimation scaleAnimation) {
        this.dashboard = dashboard2;
        this.animation = scaleAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation2) { }

    @Override
    public void onAnimationEnd(Animation animation2) {
        // Visibility is set before the scale animation starts, so the image is shown while it
        // scales.
        this.dashboard.chatImage.setVisibility(View.VISIBLE);
        this.dashboard.chatImage.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation2) { }
}
