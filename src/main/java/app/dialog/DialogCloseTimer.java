/*
 * Countdown that closes the shared challenge dialog when time runs out. Ticks do nothing, and
 * onFinish dismisses the dialog only if it exists and is still showing.
 */
package app.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.gardevia.util.PrefrenceManager;

public final class DialogCloseTimer extends CountDownTimer {
    public DialogCloseTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Dialog dialog = SocketManager.challengeDialog;
        if (dialog != null && dialog.isShowing()) {
            PrefrenceManager.dismissDialog(SocketManager.challengeDialog);
        }
    }
}
