/*
 * When run, hides the lotto screen's loading dialog; it holds no other state, so it can be posted
 * for later.
 */
package app.ui.callbacks;

import com.gardevia.activity.LottoLandScreen;

public class LottoLandDismissRunnable implements Runnable {

    private final LottoLandScreen screen;

    public LottoLandDismissRunnable(LottoLandScreen lottoLandScreen) {
        screen = lottoLandScreen;
    }

    @Override
    public void run() {
        screen.loadingHelper.dismiss();
    }
}
