package app.ui.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.gardevia.activity.GemsConverter;
import com.gardevia.util.PrefrenceManager;

/**
 * Pays out a conversion: stops the slot roulette, shows "+gold" over the gold counter and flies
 * the chip images from the machine to the gold icon. The last chip re-enables convert and close;
 * the label's end refreshes the gold counter and ends the conversion.
 */
public class GemsConverterGoldRunnable implements Runnable {
    public final GemsConverter converter;
    public final long gold;

    public GemsConverterGoldRunnable(GemsConverter converter, long gold) {
        this.converter = converter;
        this.gold = gold;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.converter.backSlots.length; i++) {
            ((AnimationDrawable) this.converter.backSlots[i].getBackground()).stop();
        }
        this.converter.chipsAnimationText.setText("+" + PrefrenceManager.formatNumber(this.gold));
        this.converter.chipsAnimationText.setVisibility(View.VISIBLE);
        TranslateAnimation textAnimation = new TranslateAnimation(0, 0, 0, -this.converter.scaleHeight(60));
        textAnimation.setDuration(1500);
        textAnimation.setFillAfter(false);
        textAnimation.setAnimationListener(new GemsConverterGoldLabelAnimationListener(this.converter));
        this.converter.chipsAnimationText.startAnimation(textAnimation);

        // Offset from the chips' frame to the gold icon.
        int x = this.converter.absoluteLeft(this.converter.goldIcon) - this.converter.absoluteLeft(this.converter.chipsAnimFrame);
        int y = this.converter.absoluteTop(this.converter.goldIcon) - this.converter.absoluteTop(this.converter.chipsAnimFrame);
        int last = this.converter.chipViews.length - 1;
        for (int i = 0; i <= last; i++) {
            TranslateAnimation animation = new TranslateAnimation(0, x, 0, y);
            animation.setDuration(700);
            animation.setStartOffset(i * 100);
            animation.setFillAfter(false);
            animation.setAnimationListener(new GemsAnimationListener(this.converter, i, i == last));
            this.converter.chipViews[i].setVisibility(View.VISIBLE);
            this.converter.chipViews[i].startAnimation(animation);
        }
    }
}
