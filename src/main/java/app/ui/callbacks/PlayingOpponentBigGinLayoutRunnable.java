package app.ui.callbacks;

import com.gardevia.activity.Playing;

/**
 * Runnable that animates the avatar image towards a point a third of the way
 * across the discard view.
 */
public class PlayingOpponentBigGinLayoutRunnable implements Runnable {
    public final Playing playing;

    public PlayingOpponentBigGinLayoutRunnable(Playing playing) {
        this.playing = playing;
    }

    /**
     * Reads positions and widths, so this must run after layout. Before layout the width is 0 and
     * the target is the discard view's left edge.
     */
    @Override
    public void run() {
        // Calculate discard card position and center offset
        int discardBaseX = this.playing.getAbsoluteLeft(this.playing.discardView);
        // The target is one third into the discard view, not its center. For example, left 300 and
        // width 90 give x 330; integer division drops any remainder.
        int discardCenterX = discardBaseX + this.playing.discardView.getWidth() / 3;
        int discardY = this.playing.getAbsoluteTop(this.playing.discardView);

        // Animate from the avatar position to the discard target
        Playing.animateFlyingLabel(
                this.playing,
                this.playing.avatarImage,
                this.playing.getAbsoluteLeft(this.playing.avatarImage),
                this.playing.getAbsoluteTop(this.playing.avatarImage),
                discardCenterX,
                discardY,
                0,
                this.playing.bigGinLabel);
    }
}
