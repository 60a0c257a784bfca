/*
 * Lays out the play screen's draw controls for one of three states. With hasTurn, only the face-up
 * button and the right side are live; with isWaiting, only the new button and the left side are
 * live; with neither, everything is shown and enabled. Each run first re-enables back and vibrates
 * for 100 ms when vibration is on.
 */
package app.ui.callbacks;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

public class PlayingDrawControlsLayoutRunnable implements Runnable {
    private final Playing playing;
    private final boolean hasTurn;
    private final boolean isWaiting;

    public PlayingDrawControlsLayoutRunnable(Playing playing, boolean hasTurn, boolean isWaiting) {
        this.playing = playing;
        this.hasTurn = hasTurn;
        this.isWaiting = isWaiting;
    }

    @Override
    public void run() {
        // Done before any branch, so back works in all three layouts.
        playing.backEnabled = true;
        if (PrefrenceManager.isVibrateOn()) {
            ((Vibrator) playing.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
        }

        // hasTurn is checked first, so when both flags are true the isWaiting layout is never
        // reached.
        if (hasTurn) {
            playing.btnNew.setVisibility(View.GONE);
            playing.btnFaceup.setVisibility(View.VISIBLE);
            playing.btnFaceup.setEnabled(true);

            // The left side (left animation, glow and closed deck images) is stopped and disabled,
            // so only the right side responds.
            playing.leftAnimation.stop();
            playing.closeGlow.setVisibility(View.INVISIBLE);
            playing.closeDeckImg.setEnabled(false);
            playing.closeDeckSupportImg.setEnabled(false);

            playing.rightAnimation.start();
            playing.handBackground.setVisibility(View.VISIBLE);
            playing.handBackground.setEnabled(true);
            playing.closedDeckIcon.setEnabled(true);
            playing.discardPileView.setEnabled(true);
            return;
        }

        // This mirrors the branch above: the right side is stopped and disabled, and the left side
        // is started and enabled.
        if (isWaiting) {
            playing.btnNew.setVisibility(View.VISIBLE);
            playing.btnFaceup.setVisibility(View.GONE);
            playing.btnNew.setEnabled(true);

            playing.rightAnimation.stop();
            playing.handBackground.setVisibility(View.INVISIBLE);
            playing.closedDeckIcon.setEnabled(false);
            playing.discardPileView.setEnabled(false);

            playing.leftAnimation.start();
            playing.closeGlow.setVisibility(View.VISIBLE);
            playing.closeGlow.setEnabled(true);
            playing.closeDeckImg.setEnabled(true);
            playing.closeDeckSupportImg.setEnabled(true);
            return;
        }

        // With neither flag set, both buttons are shown and both sides are animated and enabled.
        playing.btnNew.setVisibility(View.VISIBLE);
        playing.btnFaceup.setVisibility(View.VISIBLE);
        playing.btnNew.setEnabled(true);
        playing.btnFaceup.setEnabled(true);

        playing.closeGlow.setVisibility(View.VISIBLE);
        playing.handBackground.setVisibility(View.VISIBLE);
        playing.leftAnimation.start();
        playing.rightAnimation.start();

        playing.closeGlow.setEnabled(true);
        playing.handBackground.setEnabled(true);
        playing.closeDeckImg.setEnabled(true);
        playing.closedDeckIcon.setEnabled(true);
        playing.discardPileView.setEnabled(true);
        playing.closeDeckSupportImg.setEnabled(true);
    }
}
