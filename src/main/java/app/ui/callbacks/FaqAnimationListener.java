/*
 * Sets the FAQ row holder's icon background to faq_open once the animation ends, so the old icon
 * stays while it runs; start and repeat do nothing.
 */
package app.ui.callbacks;

import android.view.animation.Animation;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

public class FaqAnimationListener implements Animation.AnimationListener {
    private final Dashboard.FaqAdapter.FaqViewHolder holder;

    public FaqAnimationListener(Dashboard.FaqAdapter faqAdapter, Dashboard.FaqAdapter.FaqViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.icon.setBackgroundResource(R.drawable.faq_open);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
