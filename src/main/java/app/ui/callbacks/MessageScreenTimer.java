/*
 * Countdown that sets MessageScreen.isLoading to false when it finishes and ignores ticks. The
 * duration and tick interval pass straight from the constructor to CountDownTimer.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;

import com.gardevia.activity.MessageScreen;

/**
 * Timer that clears the MessageScreen loading flag when it finishes.
 */
public class MessageScreenTimer extends CountDownTimer {
    public final MessageScreen screen;

    public MessageScreenTimer(MessageScreen screen, long millis, long interval) {
        super(millis, interval);
        this.screen = screen;
    }

    @Override
    public void onTick(long time) {}

    @Override
    public void onFinish() {
        screen.isLoading = false;
    }
}
