/*
 * Hides one gem view of a GemsConverter when its animation ends. The index given at construction
 * picks the entry in gemViews and must lie within that array.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.GemsConverter;

public class GemsConverterAnimationListener implements Animation.AnimationListener {
    public final int index;
    public final GemsConverter converter;

    public GemsConverterAnimationListener(GemsConverter gemsConverter, int i) {
        this.converter = gemsConverter;
        this.index = i;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.converter.gemViews[this.index].setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
