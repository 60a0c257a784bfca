/*
 * Sends ginLabel flying from avatarImage's on-screen position to a point on the discard view's top
 * edge, a third of its width in.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

public class PlayingOpponentGinLayoutRunnable implements Runnable {

    public final Playing playing;

    public PlayingOpponentGinLayoutRunnable(Playing playing) {

        this.playing = playing;
    }

    public void run() {
        // Uses integer division, so a width of 100 gives 33 px.
        int finishX = this.playing.getAbsoluteLeft(this.playing.discardView) + (this.playing.discardView.getWidth() / 3);
        int finishY = this.playing.getAbsoluteTop(this.playing.discardView);
        Playing.animateFlyingLabel(this.playing, this.playing.avatarImage, this.playing.getAbsoluteLeft(this.playing.avatarImage), this.playing.getAbsoluteTop(this.playing.avatarImage), finishX, finishY, 0, this.playing.ginLabel);
    }
}
