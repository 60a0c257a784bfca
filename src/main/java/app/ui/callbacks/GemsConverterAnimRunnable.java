/*
 * Starts the frame animations on the backgrounds of the converter's three back slots.
 */
package app.ui.callbacks;

import android.graphics.drawable.AnimationDrawable;

import com.gardevia.activity.GemsConverter;

public class GemsConverterAnimRunnable implements Runnable {
    public final GemsConverter converter;

    public GemsConverterAnimRunnable(GemsConverter converterInstance) {
        this.converter = converterInstance;
    }

    @Override
    public void run() {
        // Each background must be an AnimationDrawable. Any other drawable makes the cast throw
        // ClassCastException, and the later slots are then never started.
        AnimationDrawable rouletteBg1 = (AnimationDrawable) this.converter.backSlots[0].getBackground();
        rouletteBg1.start();

        AnimationDrawable rouletteBg2 = (AnimationDrawable) this.converter.backSlots[1].getBackground();
        rouletteBg2.start();

        AnimationDrawable rouletteBg3 = (AnimationDrawable) this.converter.backSlots[2].getBackground();
        rouletteBg3.start();
    }
}
