/*
 * Starts a flying-label animation with timeOutLabel from bottomRobotTxt's position. It ends
 * scaleTo1280(50) to the right of the discard view's left edge, at the discard view's top.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

public class PlayingLayoutRunnable implements Runnable {

    private final Playing playing;

    public PlayingLayoutRunnable(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        int xStart = playing.getAbsoluteLeft(playing.discardView);
        int xEnd = xStart + playing.screenScaler.scaleTo1280(50);
        int yStart = playing.getAbsoluteTop(playing.discardView);
        // The end y equals the discard view's top, so only the x offset differs from the discard
        // view's corner.
        int yEnd = yStart;
        int startX = playing.getAbsoluteLeft(playing.bottomRobotTxt);
        int startY = playing.getAbsoluteTop(playing.bottomRobotTxt);

        Playing.animateFlyingLabel(playing, playing.bottomRobotTxt, startX, startY, xEnd, yEnd, 0, playing.timeOutLabel);
    }
}
