/*
 * Hides the login screen's loading state when run, passing Boolean.FALSE to showLoading.
 */
package app.ui.callbacks;

import com.gardevia.activity.LogIn;

public class LogInDialogRunnable implements Runnable {
    private final LogIn logIn;

    public LogInDialogRunnable(LogIn logIn) {
        this.logIn = logIn;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.logIn.showLoading(Boolean.FALSE);
    }
}
