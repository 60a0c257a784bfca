/*
 * Chains chip animations on the dashboard through the static dashboardHandler. Each animation's
 * start asks for the animation of count - 1 after 250 ms. When the animation of count 0 ends, slot
 * 3 is asked for after 1000 ms. Both posts are skipped while the handler is null.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.animation.Animation;

import com.gardevia.activity.Dashboard;

public class DashboardCountdownAnimationListener implements Animation.AnimationListener {

    private final Dashboard dashboard;
    /**
     * The slot this animation belongs to; 0 marks the last step before slot 3 is requested again.
     */
    private final int count;

    public DashboardCountdownAnimationListener(Dashboard dashboard, int count) {
        this.dashboard = dashboard;
        this.count = count;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Handler handler = Dashboard.dashboardHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside the delayed runnable, so count 0 starts nothing from
                    // here; its follow-up comes from onAnimationEnd instead.
                    if (count != 0)
                        Dashboard.animateChipToSlot(dashboard, count - 1);
                }
            }, 250);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (count == 0) {
            Handler handler = Dashboard.dashboardHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Dashboard.animateChipToSlot(dashboard, 3);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
