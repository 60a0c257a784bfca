/*
 * Starts a rewarded ad from the lotto screen. While GameState.videoLoading is set, taps are
 * ignored. Otherwise the flag is set, the click sound plays, the video loading text is shown and
 * the dashboard's helper shows the ad.
 */
package app.ui.callbacks;

import android.view.View;

import app.network.GameState;
import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LottoLandScreen;

public class LottoLandPlayClickListener implements View.OnClickListener {

    private final LottoLandScreen screen;

    public LottoLandPlayClickListener(LottoLandScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The flag is static and nothing here clears it, so it blocks further taps until other
        // code resets it.
        if (GameState.videoLoading)
            return;
        screen.gameConnection.playClickSound();
        GameState.videoLoading = true;
        screen.loadingHelper.setMessage(screen.getString(R.string.video_loading));
        screen.loadingHelper.show();
        Dashboard.iabHelper.showRewardedAd();
    }
}
