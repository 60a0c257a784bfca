/*
 * When a tab animation ends, shows or hides the league screen's play-now text and player chips
 * according to the flag. It then calls LeagueMaster.pulsePlayNow with the opposite value.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.gardevia.activity.LeagueMaster;

public class LeagueTabAnimationListener implements Animation.AnimationListener {
    public final int flag;
    public final LeagueMaster master;

    public LeagueTabAnimationListener(LeagueMaster leagueMaster, int i) {
        this.master = leagueMaster;
        this.flag = i;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Flag 0 hides the text, shows the chips and passes 1. Flag 1 does the reverse and passes
        // 0. Any other value shows both and passes 0.
        this.master.playNowText.setVisibility(this.flag == 0 ? View.GONE : View.VISIBLE);
        this.master.playerChipsLayout.setVisibility(this.flag == 1 ? View.GONE : View.VISIBLE);
        LeagueMaster.pulsePlayNow(this.master, this.flag == 0 ? 1 : 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
