package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ResultScreen;

/**
 * A runnable that shows a value on the result screen.
 */
public class ResultUpdateRunnable implements Runnable {
    /**
     * The screen that updates the text.
     */
    public final ResultScreen screen;
    /**
     * Whether the value should be shown.
     */
    public final boolean animate;
    /**
     * The new number to display.
     */
    public final int value;

    /**
     * Creates a new runnable.
     *
     * @param screen the screen to update
     * @param animate whether the value should be shown
     * @param value the new number to display
     */
    public ResultUpdateRunnable(ResultScreen screen, boolean animate, int value) {
        this.screen = screen;
        this.animate = animate;
        this.value = value;
    }

    @Override
    public void run() {
        // update UI only if required and the two counts differ
        if(animate) {
            // Nothing happens when animate is false or the two counts are equal. Neither the text
            // nor the sound changes.
            if(screen.winnerCount != screen.knockerTypeCode) {
                // scoreTexts must hold at least four entries for index 3.
                screen.scoreTexts[3].setVisibility(View.VISIBLE);
                screen.scoreTexts[3].setText(String.valueOf(value));
                // The next score starts before the sound plays.
                screen.showNextScore();
                screen.soundManager.play();
            }
        }
    }
}
