/*
 * Starts a flying-label animation with timeOutLabel from the avatar image's position. It ends
 * scaleTo1280(50) to the right of the discard view's left edge, at the discard view's top.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

public class PlayingAltLayoutRunnable implements Runnable {

    private final Playing playing;

    public PlayingAltLayoutRunnable(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        int xStart = playing.getAbsoluteLeft(playing.discardView);
        int xEnd = xStart + playing.screenScaler.scaleTo1280(50);
        int yStart = playing.getAbsoluteTop(playing.discardView);
        // The end y equals the discard view's top, so the label moves level with it, with only the
        // x offset added.
        int yEnd = yStart;
        int startX = playing.getAbsoluteLeft(playing.avatarImage);
        int startY = playing.getAbsoluteTop(playing.avatarImage);

        Playing.animateFlyingLabel(playing, playing.avatarImage, startX, startY, xEnd, yEnd, 0, playing.timeOutLabel);
    }
}
