/*
 * Waits out a countdown, then shows the mini game's animation frame on top and starts the slide to
 * the deck; ticks do nothing.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.gardevia.activity.MiniGame;

public class MiniGameHintTimer extends CountDownTimer {
    public final MiniGame game;
    public MiniGameHintTimer(MiniGame game, long millisInFuture, long interval) {
        super(millisInFuture, interval); this.game = game;
    }
    @Override
    public void onTick(long ms) {}
    @Override
    public void onFinish() {
        // Skipped if the timer is cancelled before it ends, so then no slide starts.
        game.animFrame.setVisibility(View.VISIBLE); game.animFrame.bringToFront();
        // slideEnabled is set before slideToDeck is called.
        game.slideEnabled = true; game.slideToDeck();
    }
}
