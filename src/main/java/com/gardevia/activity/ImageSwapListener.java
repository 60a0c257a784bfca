/*
 * When an animation starts, posts an ImageSwapTask to the static Playing.uiHandler for 150 ms
 * later; that task sets closeDeckSupportImg to the image for cardCode. If the handler is null at
 * that moment, nothing is posted and the image is left unchanged.
 */
package com.gardevia.activity;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Posts ImageSwapTask 150 ms after the animation starts.
 */
class ImageSwapListener implements Animation.AnimationListener {
    final Playing playing;
    final String  cardCode;
    ImageSwapListener(Playing p, String code) { playing = p; cardCode = code; }

    @Override public void onAnimationStart(Animation animation) {
        Handler uiHandler = Playing.uiHandler;
        if (uiHandler != null)
            uiHandler.postDelayed(new ImageSwapTask(this), 150L);
    }
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation)    {}
}
