package app.ui.callbacks;

import com.gardevia.activity.Playing;

/**
 * Runnable for triggering card discard animation in Playing.
 */
public class PlayingAltLayoutTask implements Runnable {
    public final Playing playing;

    /**
     * Constructor for the layout task.
     * @param playing Reference to the Playing activity.
     */
    public PlayingAltLayoutTask(Playing playing) {
        this.playing = playing;
    }

    /**
     * Executes the animation to move bottom robot text to discard view.
     */
    @Override
    public void run() {
        int endXInValue = playing.getAbsoluteLeft(playing.discardView);
        // Target X is the discard view's left edge plus a third of its width. For example, left
        // 400 and width 90 give 430.
        int halfWidthInValue = playing.discardView.getWidth() / 3;
        int endXIn = endXInValue + halfWidthInValue;
        int endYIn = playing.getAbsoluteTop(playing.discardView);
        int startXIn = playing.getAbsoluteLeft(playing.bottomRobotTxt);
        int startYIn = playing.getAbsoluteTop(playing.bottomRobotTxt);
        // bottomRobotTxt moves from its own position, and ginLabel is passed along to
        // animateCardMove.
        Playing.animateFlyingLabel(playing, playing.bottomRobotTxt, startXIn, startYIn, endXIn, endYIn, 0, playing.ginLabel);
    }
}
