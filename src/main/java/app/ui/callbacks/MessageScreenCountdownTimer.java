/*
 * Shows a special offer's remaining time in its row's timerText as hours, minutes and seconds on
 * each tick, using the screen's twoDigits. Because onFinish does nothing, the last tick's text
 * stays.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;

import app.util.ViewUtils;
import com.gardevia.activity.MessageScreen;

public class MessageScreenCountdownTimer extends CountDownTimer {

    /**
     * Despite the name, this is the adapter, used for its screen's twoDigits; the row holder is
     * kept in view.
     */
    final MessageScreen.SpecialOfferAdapter holder;

    private final MessageScreen.SpecialOfferAdapter.SpecialOfferHolder view;

    public MessageScreenCountdownTimer(MessageScreen.SpecialOfferAdapter specialOfferAdapter, long millisInFuture, long countDownInterval, MessageScreen.SpecialOfferAdapter.SpecialOfferHolder holder) {
        super(millisInFuture, countDownInterval);
        this.holder = specialOfferAdapter;
        this.view = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Hours are not wrapped at 24. E.g. 3,723,000 ms gives second 3723 % 60 = 3, minute 62 %
        // 60 = 2 and hour 1.
        long second = (millisUntilFinished / 1000) % 60;
        long minute = (millisUntilFinished / (1000 * 60)) % 60;
        long hour = (millisUntilFinished / (1000 * 60 * 60));
        String text = ViewUtils.joinToBuilder(holder.screen.twoDigits(hour), ":", holder.screen.twoDigits(minute), ":").append(holder.screen.twoDigits(second)).toString();
        view.timerText.setText(text);
    }

    @Override
    public void onFinish() {
    }
}
