/*
 * Chains the dashboard rotate animations through steps 0 to 3. 450 ms after a step starts, the
 * next step begins. When step 3 ends, the cycle restarts at step 0 after 500 ms.
 */
package app.ui.callbacks;

import android.view.animation.Animation;

import com.gardevia.activity.Dashboard;

public class DashboardAnimationListener implements Animation.AnimationListener {
    public final Dashboard dashboard;
    public final int step;
    public DashboardAnimationListener(Dashboard dashboard, int step) {
        this.dashboard = dashboard;
        this.step = step;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // With no dashboard handler, nothing is scheduled and the chain stops at this step.
        if (Dashboard.dashboardHandler != null) {
            Dashboard.dashboardHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Step 3 starts no step 4; its restart comes from onAnimationEnd. For example,
                    // step 1 starting at time 0 starts step 2 at 450 ms.
                    if (step != 3) {
                        dashboard.startRotateAnimation(step + 1);
                    }
                }
            }, 450L);
        }
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if (step == 3 && Dashboard.dashboardHandler != null) {
            Dashboard.dashboardHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dashboard.startRotateAnimation(0);
                }
            }, 500L);
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
