/*
 * Listens to the daily bonus closing animation. When the animation starts, it schedules work on
 * the activity's handler for 800 ms later: the work finishes DailyBonus and reports totalBonus to
 * the Dashboard. When the animation ends, the main frame is hidden, which normally happens before
 * that delayed work runs.
 */
package app.ui.callbacks;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;

public class DailyBonusCloseListener implements Animation.AnimationListener {

    public final DailyBonus dailyBonus;

    public DailyBonusCloseListener(DailyBonus _DailyBonus) {
        this.dailyBonus = _DailyBonus;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        dailyBonus.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyBonus.finish();
                // The Dashboard handler is a static field that can be null. In that case no
                // message is sent, but the activity has already been finished.
                if (Dashboard.dashboardHandler != null) {
                    Message msg = new Message();
                    // Code 1041 is the message type the Dashboard handler receives, with the total
                    // bonus carried in obj.
                    msg.what = 1041;
                    msg.obj = dailyBonus.totalBonus;
                    Dashboard.dashboardHandler.sendMessage(msg);
                }
            }
        }, 800);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.dailyBonus.mainFrame.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
