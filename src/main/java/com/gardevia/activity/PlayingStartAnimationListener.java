package com.gardevia.activity;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Listener on the open card's flight from the closed deck at the end of the deal (animateDeal).
 * When the card is edge-on, 1200 ms in, its face replaces the card back; when it lands, the closed
 * deck counts one card less.
 */
class PlayingStartAnimationListener implements Animation.AnimationListener {
    private final Playing playing;

    PlayingStartAnimationListener(Playing playing) {
        this.playing = playing;
    }

    /**
     * The face is set only when a UI handler is registered, as for the other delayed card steps.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        Handler uiHandler = Playing.uiHandler;
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playing.closedDeckIcon.setImageResource(playing.getCardResId(playing.discardCard));
                }
            }, 1200L);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playing.deckSize -= 1;
        playing.deckCountText.setText(String.valueOf(playing.deckSize));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
