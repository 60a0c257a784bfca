/*
 * Switches the table between two views when either arrow image is clicked. Arrow 1 slides
 * arrowGroup[3] out and fades arrowGroup[0..2] in, and arrow 2 does the reverse. Each branch
 * disables arrowButtons for the side just shown, enables the other, and swaps which indicator is
 * visible. The click sound plays before the id is checked.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.gardevia.R;
import com.gardevia.activity.HollywoodTable;

/**
 * HollywoodArrowClickListener
 * Listener for arrow click events
 */
public class HollywoodArrowClickListener implements View.OnClickListener {
    public final HollywoodTable table;
    /**
     * The arrays are indexed by fixed position: arrowGroup needs at least four views, and
     * arrowButtons and arrowIndicators at least two each, or a click throws.
     */
    public final ImageView[] arrowGroup;
    public final ImageView[] arrowButtons;
    public final ImageView[] arrowIndicators;


    public HollywoodArrowClickListener(HollywoodTable table, final ImageView[] arrowGroup,
                                       final ImageView[] arrowButtons, final ImageView[] arrowIndicators) {
        this.table = table;
        this.arrowGroup = arrowGroup;
        this.arrowButtons = arrowButtons;
        this.arrowIndicators = arrowIndicators;
    }


    @Override
    public void onClick(View view) {
        table.soundManager.playClickSound();

        // Ids other than arrow_img1 and arrow_img2 produce only the click sound.
        switch (view.getId()) {
            case R.id.arrow_img1:
                Animation mvtLeft = AnimationUtils.loadAnimation(table, R.anim.transition_out);
                arrowGroup[3].startAnimation(mvtLeft);
                arrowGroup[3].setVisibility(View.GONE);

                // Each of arrowGroup[0..2] gets its own AlphaAnimation fading 0 → 1 over 300 ms.
                // Because fill-after is false, the VISIBLE state set right after each start is
                // what remains once the fade ends.
                AlphaAnimation anim1 = new AlphaAnimation(0, 1);
                anim1.setFillAfter(false);
                anim1.setDuration(300);
                anim1.setInterpolator(new LinearInterpolator());
                arrowGroup[0].startAnimation(anim1);
                arrowGroup[0].setVisibility(View.VISIBLE);

                AlphaAnimation anim2 = new AlphaAnimation(0, 1);
                anim2.setFillAfter(false);
                anim2.setDuration(300);
                anim2.setInterpolator(new LinearInterpolator());
                arrowGroup[1].startAnimation(anim2);
                arrowGroup[1].setVisibility(View.VISIBLE);

                AlphaAnimation anim3 = new AlphaAnimation(0, 1);
                anim3.setFillAfter(false);
                anim3.setDuration(300);
                anim3.setInterpolator(new LinearInterpolator());
                arrowGroup[2].startAnimation(anim3);
                arrowGroup[2].setVisibility(View.VISIBLE);

                //manage buttons
                arrowButtons[0].setEnabled(false);
                // After this branch only arrowButtons[1] is enabled, so the branch cannot be
                // replayed until the other side has been shown.
                arrowButtons[1].setEnabled(true);

                //manage indicators
                arrowIndicators[1].setVisibility(View.VISIBLE);
                // Indicator 1 marks the arrowGroup[0..2] view and indicator 0 marks the
                // arrowGroup[3] view.
                arrowIndicators[0].setVisibility(View.INVISIBLE);
                break;

            case R.id.arrow_img2:
                // This branch mirrors the arrow 1 branch with fades of 1 → 0. These views end
                // INVISIBLE and keep their layout space, whereas arrowGroup[3] was set GONE above.
                AlphaAnimation normal1 = new AlphaAnimation(1, 0);
                normal1.setFillAfter(false);
                normal1.setDuration(300);
                normal1.setInterpolator(new LinearInterpolator());
                arrowGroup[0].startAnimation(normal1);
                arrowGroup[0].setVisibility(View.INVISIBLE);

                AlphaAnimation normal2 = new AlphaAnimation(1, 0);
                normal2.setFillAfter(false);
                normal2.setDuration(300);
                normal2.setInterpolator(new LinearInterpolator());
                arrowGroup[1].startAnimation(normal2);
                arrowGroup[1].setVisibility(View.INVISIBLE);

                AlphaAnimation normal3 = new AlphaAnimation(1, 0);
                normal3.setFillAfter(false);
                normal3.setDuration(300);
                normal3.setInterpolator(new LinearInterpolator());
                arrowGroup[2].startAnimation(normal3);
                arrowGroup[2].setVisibility(View.INVISIBLE);

                // transition_in brings arrowGroup[3] back, reversing the transition_out used by
                // arrow 1.
                Animation mvtRight = AnimationUtils.loadAnimation(table, R.anim.transition_in);
                arrowGroup[3].startAnimation(mvtRight);
                arrowGroup[3].setVisibility(View.VISIBLE);

                //manage buttons
                arrowButtons[0].setEnabled(true);
                arrowButtons[1].setEnabled(false);

                //manage indicators
                arrowIndicators[1].setVisibility(View.INVISIBLE);
                arrowIndicators[0].setVisibility(View.VISIBLE);
                break;
        }
    }

}
