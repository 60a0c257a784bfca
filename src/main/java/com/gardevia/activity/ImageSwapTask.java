package com.gardevia.activity;

/**
 * Posted by ImageSwapListener to set the card image for the listener's
 * card code.
 */
class ImageSwapTask implements Runnable {
    private final ImageSwapListener listener;
    ImageSwapTask(ImageSwapListener l) { listener = l; }

    /**
     * Reads the listener's final fields when it runs, so each card code needs its own listener.
     */
    @Override
    public void run() {
        Playing p = listener.playing;
        p.closeDeckSupportImg.setImageResource(p.getCardResId(listener.cardCode));
    }
}
