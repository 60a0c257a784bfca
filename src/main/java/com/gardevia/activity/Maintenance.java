/*
 * Counts a maintenance period down on screen. onCreate lays out timerText, creates the Handler
 * that onResume and onPause publish as GameState.uiHandler, and starts a MaintenanceTimer that
 * ticks every second. The activity owns the timer, the handler and the static instance. finish and
 * onDestroy each cancel the timer and clear instance, so either one ending the screen stops the
 * countdown.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.ui.callbacks.MaintenanceMessageHandler;
import app.ui.callbacks.MaintenanceSystemUiListener;
import app.ui.callbacks.MaintenanceTimer;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

/**
 * "Server under maintenance" screen. It counts GameState.removeAfterTimer seconds down in
 * timerText; MaintenanceTimer then clears the maintenance state and restarts from SplashScreen.
 */
public class Maintenance extends Activity {

    /**
     * Set while this screen exists; SocketManager shows no reconnect popup meanwhile.
     */
    public static Maintenance instance;

    /**
     * Published to GameState.uiHandler, so messages meant for the current screen reach
     * MaintenanceMessageHandler while this screen is shown.
     */
    public Handler handler;
    public TextView timerText;
    /**
     * Becomes null once cancelled; both finish and onDestroy test for null so it is cancelled only
     * once.
     */
    public MaintenanceTimer timer;
    public FontLoader fontHelper;
    public GameState screenScaler = GameState.getInstance();
    public int sdkVersion;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Sizes are designed against a 720 base, as on the other screens.
     */
    public final int scale(int value) {
        // Multiplies before dividing so integer division loses little: with realScreenHeight 1080,
        // scale(30) = 1080 * 30 / 720 = 45.
        return GameState.realScreenHeight * value / 720;
    }

    /**
     * Two digits for the countdown: 5 becomes "05"; values of 100 and more keep all their digits.
     */
    public String padTwoDigits(long value) {
        // Only values below 10 gain a leading zero, so 42 stays "42".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        instance = this;
        GameState.trackScreen("MAINTENANCE");
        // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
        // CrashRestartHandler with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        fontHelper = new FontLoader(this);

        timerText = findViewById(R.id.timer_txt);
        FrameLayout.LayoutParams timerParams = (FrameLayout.LayoutParams) timerText.getLayoutParams();
        timerParams.width = screenScaler.scaleTo1280(1000);
        timerText.setPadding(screenScaler.scaleTo1280(30), scale(30), screenScaler.scaleTo1280(30), scale(30));
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(44));
        timerText.setTypeface(FontLoader.boogalooTypeface);

        // Created before onResume runs, so the handler that onResume publishes is never null.
        handler = new Handler(new MaintenanceMessageHandler(this));

        // The removal timer is in seconds, like the config's and the MM push's "RemoveAfterTimer".
        timer = new MaintenanceTimer(this, GameState.removeAfterTimer * 1000L, 1000L);
        // Multiplying by 1000L makes the product a long: a removeAfterTimer of 90 gives 90000 ms
        // in 1000 ms ticks, and large values cannot overflow int.
        timer.start();

        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new MaintenanceSystemUiListener(this, decorView));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause both publish this screen's handler and context and differ only in
        // the foreground flag, so socket events keep reaching this screen while it is paused.
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the same flags again whenever focus returns on API 19 and later.
        if (sdkVersion >= 19 && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void onDestroy() {
        // Covers a destroy that did not pass through finish, so the countdown cannot outlive the
        // activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The check keeps a newer Maintenance that has already set instance from being cleared by
        // an older one's destroy.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * Leaving the screen early stops the countdown, so it does not reopen the splash later.
     */
    @Override
    public void finish() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // Queued messages are dropped before the reference is cleared, so none is handled
            // after the screen closes.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        instance = null;
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
            SocketManager.connectionLossDialog.dismiss();
        super.finish();
    }
}
