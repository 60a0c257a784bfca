package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.GemsConverter;

/**
 * Handles animation completion for GemsConverter gem chip animations.
 */
public class GemsAnimationListener implements Animation.AnimationListener {
    public final GemsConverter converter; // Reference to GemsConverter
    public final int index; // Index of the chip view
    public final boolean enableButtons; // Whether to enable buttons after animation

    /**
     * Constructor for animation listener.
     * @param converter GemsConverter instance
     * @param index Index of chip view
     * @param enableButtons Whether to enable buttons after animation
     */
    public GemsAnimationListener(GemsConverter converter, int index, boolean enableButtons) {
        this.converter = converter;
        this.index = index;
        this.enableButtons = enableButtons;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the chip's layout space, and index must be within chipViews.
        converter.chipViews[index].setVisibility(View.INVISIBLE);

        // Only listeners built with enableButtons true restart the pulse and re-enable convert and
        // close.
        if (enableButtons) {
            converter.startPulseAnimation();
            converter.convertButton.setEnabled(true);
            converter.closeButton.setEnabled(true);
        }
    }
}
