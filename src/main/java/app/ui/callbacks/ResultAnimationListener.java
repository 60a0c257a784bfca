package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.gardevia.activity.ResultScreen;

/**
 * Listener updating the result screen when a value animation ends.
 */
public class ResultAnimationListener implements Animation.AnimationListener {
    /**
     * The screen.
     */
    public final ResultScreen screen;
    /**
     * The animated text view, hidden when the animation ends.
     */
    public final TextView textView;
    /**
     * The animated value.
     */
    public final int value;
    /**
     * Whether the last value should be displayed.
     */
    public final boolean showLast;

    /**
     * Creates a new animation listener.

     * @param screen the screen
     * @param textView the animated text view
     * @param value the animated value to display
     * @param showLast whether the last value should be displayed
     */
    public ResultAnimationListener(ResultScreen screen, TextView textView, int value, boolean showLast){
        this.screen = screen;
        this.textView = textView;
        this.value = value;
        this.showLast = showLast;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Every end hides the view and plays the sound, whichever branch follows.
        textView.setVisibility(View.INVISIBLE);
        screen.soundManager.play();
        // With showFinalValue the value is written directly and no next score starts. Otherwise
        // the value is never written here.
        if (screen.showFinalValue) {
            screen.scoreTexts[3].setVisibility(View.VISIBLE);
            screen.scoreTexts[3].setText(String.valueOf(value));
        } else {
            // The next score starts only when showLast is set and winnerCount differs from
            // knockerTypeCode. ResultUpdateRunnable uses the same test.
            if(showLast && screen.winnerCount != screen.knockerTypeCode){
                screen.scoreTexts[3].setVisibility(View.VISIBLE);
                screen.showNextScore();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
