/*
 * Flies one gem view from the gems icon to the insert area. It reveals gemViews[index] and
 * measures the offset between the two targets with the converter's absoluteLeft/absoluteTop. It
 * then runs a translate, a scale pulse and a small tilt together, with
 * GemsConverterAnimationListener attached to the translate.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.gardevia.activity.GemsConverter;

/**
 * GemsConverterSlotRunnable
 * Animates one gem from the gems icon to the insert area
 */
public class GemsConverterSlotRunnable implements Runnable {
    public final int index;
    public final GemsConverter converter;

    public GemsConverterSlotRunnable(final GemsConverter converter, final int index) {
        this.converter = converter;
        this.index = index;
    }

    @Override
    public void run() {
        converter.gemViews[index].setVisibility(View.VISIBLE);

        // The translate is relative to the view's own position, so x and y are the distance
        // between the targets; for example, insert area left 500 and icon left 120 give x = 380.
        int x = converter.absoluteLeft(converter.insertArea) - converter.absoluteLeft(converter.gemsIcon);
        int y = converter.absoluteTop(converter.insertArea) - converter.absoluteTop(converter.gemsIcon);

        // Passing false lets each child keep its own interpolator, duration and repeat settings.
        AnimationSet animationSet = new AnimationSet(false);

        TranslateAnimation anim1 = new TranslateAnimation(0, x, 0, y);
        anim1.setDuration(700);
        anim1.setFillAfter(false);
        anim1.setInterpolator(new LinearInterpolator());

        // The scale goes 0.8 → 1.5 in 350 ms and then reverses once, returning to 0.8 at 700 ms,
        // in step with the 700 ms translate. The rotate below tilts to -10° and back over the same
        // span.
        ScaleAnimation anim2 = new ScaleAnimation(0.8f, 1.5f, 0.8f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(350);
        anim2.setFillAfter(false);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setRepeatCount(1);
        anim2.setInterpolator(new LinearInterpolator());

        RotateAnimation anim4 = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim4.setInterpolator(new LinearInterpolator());
        anim4.setDuration(350);
        anim4.setRepeatMode(Animation.REVERSE);
        anim4.setRepeatCount(1);
        anim4.setFillAfter(false);

        animationSet.addAnimation(anim4);
        animationSet.addAnimation(anim2);
        animationSet.addAnimation(anim1);

        // Index 2 is anim1, the translate, because children keep insertion order. Reordering the
        // addAnimation calls would attach the listener to a different child.
        animationSet.getAnimations().get(2).setAnimationListener(new GemsConverterAnimationListener(converter, index));

        converter.gemViews[index].startAnimation(animationSet);
    }
}
