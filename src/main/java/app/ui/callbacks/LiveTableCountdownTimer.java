/*
 * Countdown timer for the live table. It shows the time left as minutes and seconds inside the
 * maintanace_txt_dash1 string, styles the end of that text on each tick, and finishes the table
 * activity when time runs out.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.LiveTable;

import app.util.ViewUtils;

public class LiveTableCountdownTimer extends CountDownTimer {
    public final LiveTable table;

    public LiveTableCountdownTimer(LiveTable table, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.table = table;
    }

    public void onTick(long millisUntilFinished) {
        long totalSeconds = millisUntilFinished / 1000L;
        long seconds = totalSeconds % 60L;
        // Minutes are not wrapped at 60: with 3725 seconds left, the values are minutes 62 and
        // seconds 5, each passed through twoDigits.
        String text = this.table.getString(R.string.maintanace_txt_dash1, new Object[]{ViewUtils.joinTwo(this.table.twoDigits(totalSeconds / 60L), ":").append(this.table.twoDigits(seconds)).toString()});
        SpannableString spannableString = new SpannableString(text);
        // The color and the 1.1 size apply from character 35 to the end, so the formatted text
        // must be at least 35 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(this.table.getResources().getColor(R.color.text_title)), 35, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.1f), 35, spannableString.length(), 0);
        // The movement method, text and selected state are all set again on every tick, not once.
        this.table.timerText.setMovementMethod(LinkMovementMethod.getInstance());
        this.table.timerText.setText(spannableString, TextView.BufferType.SPANNABLE);
        this.table.timerText.setSelected(true);
    }

    public void onFinish() {
        this.table.finish();
    }
}
