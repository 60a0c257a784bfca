package com.gardevia.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for the turn transition.
 *
 * onAnimationStart  — plays the sound, then posts TurnDelayTask with a
 *                     250 ms delay.
 * onAnimationEnd    — hides the discard view and sets the discard / waiting
 *                     flags from the turn type.
 */
class TurnAnimationListener implements Animation.AnimationListener {
    final Playing playing;
    final int     index;
    final String  turnType;

    TurnAnimationListener(Playing p, int index, String turnType) {
        this.playing  = p;
        this.index    = index;
        this.turnType = turnType;
    }

    /**
     * The sound plays even when no UI handler is registered; in that case only the hand layout is
     * skipped.
     */
    @Override public void onAnimationStart(Animation animation) {
        playing.soundPlayer.playCardSound();
        Handler uiHandler = Playing.uiHandler;
        if (uiHandler != null)
            uiHandler.postDelayed(new TurnDelayTask(this), 250L);
    }

    @Override public void onAnimationRepeat(Animation animation) {}

    /**
     * Only turn types "TC" and "TE" allow a discard. Any other type, including an unknown one,
     * leaves the player waiting. The two flags always end up opposite.
     */
    @Override public void onAnimationEnd(Animation animation) {
        playing.discardPileView.setVisibility(View.INVISIBLE);
        playing.canDiscard2 = turnType.equals("TC") || turnType.equals("TE");
        playing.isWaiting   = !playing.canDiscard2;
    }
}
