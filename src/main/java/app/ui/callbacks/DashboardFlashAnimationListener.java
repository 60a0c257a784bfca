/*
 * Runs a repeating three-step pulse. When the animation for a step starts, it posts
 * Dashboard.pulseIcon for the following step 100 ms later on the shared static dashboardHandler.
 * After step 2 it waits another 1000 ms and restarts at step 0. A null handler ends the chain.
 */
package app.ui.callbacks;

import android.view.animation.Animation;

import com.gardevia.activity.Dashboard;

/**
 * DashboardFlashAnimationListener
 * Chains the next step of the dashboard pulse animation
 */
public class DashboardFlashAnimationListener implements Animation.AnimationListener {
    public final Dashboard dashboard;
    public final int step;

    public DashboardFlashAnimationListener(final Dashboard dashboard, final int step) {
        this.dashboard = dashboard;
        this.step = step;
    }

    //animation start event
    @Override
    public void onAnimationStart(Animation animation) {
        // If the handler is null, nothing is posted and the pulse sequence stops here.
        if (Dashboard.dashboardHandler != null) {
            Dashboard.dashboardHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Step 0 posts step 1 after 100 ms. Step 2 posts step 0 after 100 + 1000 ms,
                    // so there is about a 1.1 s pause before a new round. Any step other than 2
                    // advances by one.
                    if (step != 2)
                        Dashboard.pulseIcon(dashboard, step + 1);
                    else {
                        // after the last step, restart from the first one
                        Dashboard.dashboardHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Dashboard.pulseIcon(dashboard, 0);
                            }
                        }, 1000);
                    }

                }
            }, 100);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
