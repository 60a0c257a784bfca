/*
 * Animation callback bound to one slot of HollywoodTable.gemImgs: when the animation ends, the
 * image at that index is set INVISIBLE, so it keeps its layout space. Start and repeat do nothing.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.HollywoodTable;

/**
 * Handles animation completion for HollywoodTable chip animations.
 */
public class HollywoodAnimationListener implements Animation.AnimationListener {
    public final HollywoodTable table; // Reference to HollywoodTable
    public final int index; // Index of the gem image

    public HollywoodAnimationListener(HollywoodTable table, int index) {
        this.table = table;
        // index must be a valid position in table.gemImgs; it is only used when the animation
        // ends.
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        table.gemImgs[index].setVisibility(View.INVISIBLE);
    }
}
