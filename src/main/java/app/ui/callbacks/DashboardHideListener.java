/*
 * Hides the dashboard's chat image when an animation ends. If the static dashboard handler exists
 * and no ad is showing, it then schedules Dashboard.flipPanels on that handler five seconds later.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.Dashboard;

public class DashboardHideListener implements Animation.AnimationListener {
    public final Dashboard dashboard;

    public DashboardHideListener(Dashboard dashboard2) {
        this.dashboard = dashboard2;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.dashboard.chatImage.setVisibility(View.INVISIBLE);
        Handler dashboardHandler = Dashboard.dashboardHandler;
        // The ad check happens only when the delay is scheduled, so an ad that appears during the
        // 5000 ms wait does not stop the flip.
        if (dashboardHandler != null && !this.dashboard.isAdShowing) {
            dashboardHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Dashboard.flipPanels(dashboard);
                }
            }, 5000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
