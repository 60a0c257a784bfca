package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import app.network.GameState;

/**
 * Handles clicks for video button in Dashboard.
 */
public class VideoClickListener implements View.OnClickListener {
    public final Dashboard dashboard; // Reference to Dashboard

    public VideoClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // The loader and GameState.videoLoading are set before the shared Dashboard.iabHelper.showRewardedAd()
        // call.
        dashboard.loader.show();
        dashboard.loader.setMessage(dashboard.getString(R.string.video_loading));
        GameState.videoLoading = true;
        Dashboard.iabHelper.showRewardedAd();
    }
}
