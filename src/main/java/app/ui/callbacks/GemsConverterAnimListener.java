/*
 * Copies each animation frame's value into the converter's gemsText, so a running ValueAnimator
 * shows the gem count changing on screen.
 */
package app.ui.callbacks;

import android.animation.ValueAnimator;

import com.gardevia.activity.GemsConverter;

public class GemsConverterAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final GemsConverter converter;

    public GemsConverterAnimListener(GemsConverter converterInstance) {
        this.converter = converterInstance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        // The value is shown through toString, so an Integer 1200 appears as "1200" with no number
        // formatting.
        this.converter.gemsText.setText(animatedValue.toString());
    }
}
