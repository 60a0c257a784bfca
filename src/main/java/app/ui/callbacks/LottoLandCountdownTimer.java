/*
 * Runs a countdown on the lotto screen. While the first tab is selected, each tick shows the
 * formatted remaining time in noDataText along with the watch image. When the timer ends, it shows
 * the loader and sends a request for the current game's id.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.LottoLandScreen;

import app.dialog.GameMessageSender;

public class LottoLandCountdownTimer extends CountDownTimer {

    final LottoLandScreen screen;

    public LottoLandCountdownTimer(LottoLandScreen lottoLandScreen, long start, long interval) {
        super(start, interval);
        screen = lottoLandScreen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // On other tabs a tick changes nothing, but the timer keeps running and onFinish still
        // fires.
        if (screen.selectedTab == 0) {
            screen.noDataText.setVisibility(View.VISIBLE);
            screen.noDataText.setText(LottoLandScreen.formatTime(millisUntilFinished));
            screen.lottoStartWatchImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        screen.loadingHelper.setMessage(screen.getString(R.string.loader_msg));
        screen.loadingHelper.show();
        GameMessageSender.sendLtdRequest(LottoLandScreen.gameData.getId());
    }

}
