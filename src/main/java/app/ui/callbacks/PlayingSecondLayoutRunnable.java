/*
 * Runnable that makes the bottom robot text fly from its own on-screen position to the discard
 * pile, using bigGinLabel, through Playing.animateFlyingLabel.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

public class PlayingSecondLayoutRunnable implements Runnable {
    public final Playing playing;

    public PlayingSecondLayoutRunnable(Playing playing) {

        this.playing = playing;
    }

    /**
     * The target is the same as PlayingOpponentGinLayoutRunnable and needs discardView laid out first.
     */
    public void run() {
        // The target is one third of the way across the discard view from its left edge, at its
        // top; a view at left 300 that is 90 wide gives finishX 330.
        int finishX = this.playing.getAbsoluteLeft(this.playing.discardView) + (this.playing.discardView.getWidth() / 3);
        int finishY = this.playing.getAbsoluteTop(this.playing.discardView);
        Playing.animateFlyingLabel(this.playing, this.playing.bottomRobotTxt, this.playing.getAbsoluteLeft(this.playing.bottomRobotTxt), this.playing.getAbsoluteTop(this.playing.bottomRobotTxt), finishX, finishY, 0, this.playing.bigGinLabel);
    }
}
