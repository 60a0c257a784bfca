package app.ui.callbacks;

import com.gardevia.activity.Playing;

/**
 * Runnable for animating the avatar image towards the discard view in Playing.
 */
public class PlayingOpponentKnockLayoutTask implements Runnable {
    public final Playing playing;

    /**
     * Constructor for the layout task.
     * @param playing Reference to the Playing activity.
     */
    public PlayingOpponentKnockLayoutTask(Playing playing) {
        this.playing = playing;
    }

    /**
     * Executes the animation with the knock label.
     */
    @Override
    public void run() {
        int endXInValue = playing.getAbsoluteLeft(playing.discardView);
        // Target X is the discard view's left edge plus a third of its width. For example, left
        // 400 and width 90 give 430.
        int halfWidthInValue = playing.discardView.getWidth() / 3;
        int endXIn = endXInValue + halfWidthInValue;
        int endYIn = playing.getAbsoluteTop(playing.discardView);
        int startXIn = playing.getAbsoluteLeft(playing.avatarImage);
        int startYIn = playing.getAbsoluteTop(playing.avatarImage);
        // The avatar image moves from its own on-screen position, and knockLabel is passed along
        // to animateCardMove.
        Playing.animateFlyingLabel(playing, playing.avatarImage, startXIn, startYIn, endXIn, endYIn, 0, playing.knockLabel);
    }
}
