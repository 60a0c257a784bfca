package com.gardevia.activity;

/**
 * Posted by TurnAnimationListener 250 ms after the animation starts to lay
 * out the player's hand for the listener's index.
 */
class TurnDelayTask implements Runnable {
    private final TurnAnimationListener listener;
    TurnDelayTask(TurnAnimationListener l) { listener = l; }

    /**
     * Lays out the hand for the index fixed when the listener was built.
     */
    @Override
    public void run() {
        Playing p = listener.playing;
        p.layoutPlayerHand(listener.index);
    }
}
