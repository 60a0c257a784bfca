/*
 * Sends passLabel between avatarImage and a point on the discard view's top edge, a third of its
 * width in.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

public class PlayingOpponentPassLayoutRunnable implements Runnable {
    public final Playing playing;

    public PlayingOpponentPassLayoutRunnable(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        int discardStartX = this.playing.getAbsoluteLeft(this.playing.discardView);
        int discardWidth = this.playing.discardView.getWidth();
        int startX = discardStartX + (discardWidth / 3);
        int startY = this.playing.getAbsoluteTop(this.playing.discardView);

        int endX = this.playing.getAbsoluteLeft(this.playing.avatarImage);
        int endY = this.playing.getAbsoluteTop(this.playing.avatarImage);

        // Despite their names, endX and endY hold the avatar position. They fill the same start
        // slots the gin and knock runnables use for it, and the discard point goes in the end
        // slots.
        Playing.animateFlyingLabel(
                this.playing,
                this.playing.avatarImage,
                endX,
                endY,
                startX,
                startY,
                0,
                this.playing.passLabel
        );
    }
}
