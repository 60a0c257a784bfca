package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import app.network.GameState;

/**
 * A click listener for a video reward button on the dashboard.
 */
public class DashboardVideoClickListener implements View.OnClickListener{
    /**
     * The associated dashboard.
     */
    public final Dashboard c;
    /**
     * The index of the reward.
     */
    public final int index;

    /**
     * Creates a new listener.
     *
     * @param dashboard the dashboard
     * @param index the index of the reward
     */
    public DashboardVideoClickListener(Dashboard dashboard, int index){
        this.c = dashboard;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted one are dropped. The time is static, so all of
        // these listeners share it.
        if(SystemClock.elapsedRealtime()-Dashboard.lastActionTime<1000){
            return;
        }
        Dashboard.lastActionTime = SystemClock.elapsedRealtime();
        c.adManager.playClickSound();
        // The first tap requests a video. Once isRewardShown is set, a tap pays out the reward at
        // index and clears the flag.
        if(!Dashboard.isRewardShown){
            GameState.isScratchCard = true;
            c.loader.show();
            c.loader.setMessage(c.getString(R.string.video_loading));
            Dashboard.iabHelper.showRewardedAd();//loading video ad
        }else{
            c.dialog4.dismiss();
            // index must be within GameState.scratchRewards.
            Dashboard.showChipsGain(c, GameState.scratchRewards.get(index).longValue());
            Dashboard.isRewardShown = false;
        }
    }
}
