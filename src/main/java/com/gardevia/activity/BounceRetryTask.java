/*
 * Posted by the listener, it advances the chain by animating the view after the listener's index,
 * using the same views and layout.
 */
package com.gardevia.activity;

public class BounceRetryTask implements Runnable {

    public final BounceAnimationListener listener;

    public BounceRetryTask(BounceAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dashboard.animateView(listener.index + 1, listener.views, listener.layout);
    }
}
