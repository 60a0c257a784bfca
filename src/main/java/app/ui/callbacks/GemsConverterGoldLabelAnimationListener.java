/*
 * Ends the "+amount" label animation of a gems conversion: it hides the floating label, shows the
 * stored chips balance formatted, then clears the converter's converting flag.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.GemsConverter;
import com.gardevia.util.PrefrenceManager;

/**
 * Finishes a chips conversion animation.
 */
public class GemsConverterGoldLabelAnimationListener implements Animation.AnimationListener {
    /**
     * Converter whose label, chips text and converting flag this listener changes when the
     * animation ends.
     */
    public final GemsConverter converter;

    public GemsConverterGoldLabelAnimationListener(GemsConverter converter) {

        this.converter = converter;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * The chips text is refreshed from the stored balance before converting is cleared.
     */
    public void onAnimationEnd(Animation animation) {
        this.converter.chipsAnimationText.setVisibility(View.INVISIBLE);
        this.converter.chipsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
        this.converter.converting = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
