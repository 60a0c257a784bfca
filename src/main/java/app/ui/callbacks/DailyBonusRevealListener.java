package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.R;
import com.gardevia.activity.DailyBonus;
import com.gardevia.util.PrefrenceManager;

/**
 * DailyBonusRevealListener implements Animation.AnimationListener to handle
 * animation events for revealing the daily bonus details in the DailyBonus activity.
 *
 * Manages visibility toggle of UI components and sets bonus text fields after animation ends.
 */
public class DailyBonusRevealListener implements Animation.AnimationListener {

    public final DailyBonus dailyBonus;

    /**
     * Constructs a DailyBonusRevealListener with the specified DailyBonus activity.
     *
     * @param _DailyBonus Reference to the DailyBonus activity.
     */
    public DailyBonusRevealListener(DailyBonus _DailyBonus) {
        this.dailyBonus = _DailyBonus;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Stops the spin button's animation so it does not keep running while the results are
        // revealed.
        if (dailyBonus.spinButton.getAnimation() != null)
            dailyBonus.spinButton.clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dailyBonus.bottomLayout.setVisibility(View.VISIBLE);
        dailyBonus.bottomLayout.startAnimation(dailyBonus.maintenanceInAnim);
        dailyBonus.highlightPart.setVisibility(View.VISIBLE);
        // dayIndex is zero-based, so index 0 is shown as day 1.
        dailyBonus.titles[0].setText((dailyBonus.getString(R.string.day_text, dailyBonus.dayIndex + 1)));
        // The bonuses array needs at least five views. Their order is day, spinner, friend, VIP,
        // then the total.
        dailyBonus.bonuses[0].setText(PrefrenceManager.formatNumber(dailyBonus.dayBonus));
        dailyBonus.bonuses[1].setText(PrefrenceManager.formatNumber(dailyBonus.spinnerBonus));
        dailyBonus.bonuses[2].setText(PrefrenceManager.formatNumber(dailyBonus.friendBonus));
        dailyBonus.bonuses[3].setText(PrefrenceManager.formatNumber(dailyBonus.vipBonus));
        dailyBonus.bonuses[4].setText(PrefrenceManager.formatNumber(dailyBonus.totalBonus));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
