/*
 * Staggers an entrance across three image views and then reveals a message layout. Each start at
 * index 0 or 1 posts a task on the dashboard's shared static handler; half a second later that
 * task asks the dashboard to animate the next index. Only the end of the index-2 animation shows
 * the layout with a bounce and plays a sound.
 */
package com.gardevia.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Starts the next view's animation after a delay and, once the last one ends, bounces the layout in.
 */
public class BounceAnimationListener implements Animation.AnimationListener {

    /**
     * Back-reference used both to restart the chain through animateView and to reach its adManager
     * for the sound.
     */
    public final Dashboard dashboard;
    /**
     * Position in the 0..2 chain; it decides whether this listener schedules the next step or runs
     * the final reveal.
     */
    public final int index;
    public final ImageView[] views;
    public final FrameLayout layout;

    public BounceAnimationListener(Dashboard dashboard, int index, ImageView[] views, FrameLayout layout) {
        this.dashboard = dashboard;
        this.index = index;
        this.views = views;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Handler dashboardHandler = Dashboard.dashboardHandler;
        // With no handler the chain stops at the current view and the layout is never revealed.
        if (dashboardHandler != null) {
            // Only indexes 0 and 1 schedule a follow-up, so the chain runs 0, 1, 2 and stops.
            if (index < 2){
                dashboardHandler.postDelayed(new BounceRetryTask(this), 500L);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (index == 2) {
            // Scales from zero to full size about the layout's own centre, since pivot type 1 is
            // Animation.RELATIVE_TO_SELF at 0.5.
            ScaleAnimation msgAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
            msgAnim.setFillAfter(false);
            msgAnim.setInterpolator(new BounceInterpolator());
            msgAnim.setDuration(1000L);
            // The layout becomes visible before the scale starts, so it grows from nothing instead
            // of popping in.
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(msgAnim);
            dashboard.adManager.playNotificationSound();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
