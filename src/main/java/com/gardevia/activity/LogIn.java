/*
 * Runs the first-run login screen: it scales the title and two login labels to the screen and
 * wires taps to guest or Facebook login. A tap is debounced and shows the loader before either
 * path starts. The guest path sends the profile at once. The Facebook path waits for the SDK
 * result, which arrives through onActivityResult, the CallbackManager and the inner Callback.
 * Server replies reach the static handler, which is published to GameState and SocketManager on
 * resume and pause and torn down in finish.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.LogInDialogRunnable;
import app.ui.callbacks.LogInFacebookCallback;
import app.ui.callbacks.LogInMessageCallback;
import app.ui.callbacks.LoginImmersiveListener;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import java.util.Arrays;

/**
 * First-run login screen, opened by the splash when no login is saved. Guest login sends SP with
 * the guest login type; Facebook login goes through LoginManager and LogInFacebookCallback, which
 * sends SP with the Facebook profile. The SP reply (1001, LogInMessageCallback) saves the player
 * and opens the Dashboard with it as "SPDATA".
 */
public class LogIn extends Activity implements View.OnClickListener {

    /**
     * Static so code outside this activity can post to it; finish nulls it, and the Facebook
     * callbacks check for null before posting.
     */
    public static Handler handler;

    public LoadingDialog loader;
    public FontLoader fontHelper;
    public SessionHelper soundHelper;
    public GameState screenScaler = GameState.getInstance();
    public CallbackManager callbackManager;
    /**
     * [0] is the Facebook button's label, [1] the guest button's.
     */
    public TextView[] loginLabels = new TextView[2];
    /**
     * The raw SP reply, handed to the Dashboard as "SPDATA".
     */
    public String responseData = "";
    /**
     * Read once in onCreate and checked again whenever the window regains focus.
     */
    public int sdkVersion;
    /**
     * Time of the last accepted tap on the elapsed-realtime clock, used by onClick to drop double
     * taps.
     */
    public long lastClickTime = 0L;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate, means every resource lookup on this screen goes through
        // the wrapped locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Sizes are designed against a 720 base, as on the other screens.
     */
    public final int scale(int value) {
        // Multiplies before dividing so integer division loses little, e.g. on a 1080 px tall
        // screen scale(90) = 1080 * 90 / 720 = 135.
        return GameState.realScreenHeight * value / 720;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        GameState.trackScreen("LOGIN");
        // Installed per screen, so an uncaught exception on any thread goes to a handler built
        // with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));

        fontHelper = new FontLoader(this);
        soundHelper = SessionHelper.getInstance(this);
        loader = new LoadingDialog(this);

        TextView title = findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) title.getLayoutParams();
        titleParams.topMargin = scale(90);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(90));
        title.setTypeface(FontLoader.boogalooTypeface);

        FrameLayout.LayoutParams buttonLinearParams = (FrameLayout.LayoutParams) findViewById(R.id.button_linear).getLayoutParams();
        buttonLinearParams.topMargin = scale(80);

        loginLabels[0] = findViewById(R.id.facebook_btn);
        loginLabels[1] = findViewById(R.id.guest_btn);
        // Both labels get the same scaled size and font; only the second gets a top gap, which
        // separates it from the first.
        for (int i = 0; i < loginLabels.length; i++) {
            LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) loginLabels[i].getLayoutParams();
            labelParams.width = screenScaler.scaleTo1280(480);
            labelParams.height = scale(100);
            labelParams.topMargin = i == 0 ? 0 : scale(30);
            loginLabels[i].setPadding(screenScaler.scaleTo1280(20), 0, screenScaler.scaleTo1280(20), 0);
            loginLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleFloatHeight(40));
            loginLabels[i].setTypeface(FontLoader.boogalooTypeface);
            loginLabels[i].setOnClickListener(this);
        }
        // The config's ISFACEBOOK switch offers or hides Facebook login.
        if (!GameState.isFacebook)
            loginLabels[0].setVisibility(View.GONE);

        // The manager must exist before registerCallback, and onActivityResult must forward to
        // this same instance for Callback to be called.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new Callback());

        // Replies posted to this handler are handled by LogInMessageCallback, which is given this
        // activity and so can call onLoggedIn.
        handler = new Handler(new LogInMessageCallback(this));

        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new LoginImmersiveListener(this, decorView));
    }

    @Override
    public void onClick(View v) {
        // Example: a tap at 1500 ms after one accepted at 1000 ms gives 500 < 1000 and is ignored;
        // ignored taps do not move lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        soundHelper.playClickSound();

        switch (v.getId()) {
            case R.id.facebook_btn:
                // After a Facebook login the label reads "log out" and the button logs out.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    loginLabels[0].setText(R.string.facebook_login);
                    break;
                }
                // The loader stays up until the Facebook result arrives; a cancel or error hides
                // it through LogInDialogRunnable.
                showLoading(Boolean.TRUE);
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.guest_btn:
                showLoading(Boolean.TRUE);
                // The guest login type is stored first, and the profile is sent after it.
                PrefrenceManager.setLoginType(GameState.guestLoginType);
                GameMessageSender.sendProfile();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loader with the loading message, or hides it.
     */
    public void showLoading(Boolean show) {
        if (show) {
            loader.show();
            loader.setMessage(getString(R.string.loader_msg));
        } else {
            loader.dismiss();
        }
    }

    /**
     * Called by the 1001 handler once the SP reply's profile is saved; it finishes this screen
     * afterwards.
     */
    public void onLoggedIn() {
        // responseData holds whatever the reply handler stored before this call; if nothing was
        // stored, the Dashboard gets the empty initial string.
        Intent intent = new Intent(LogIn.this, Dashboard.class);
        intent.putExtra("SPDATA", responseData);
        startActivity(intent);
        overridePendingTransition(R.anim.transition_in, R.anim.none);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook SDK never passes the login result to Callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause make the same assignments, so the shared socket state keeps
        // pointing at this screen while it is paused; only the foreground flag differs.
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
        // Immersive flags can be cleared when the window loses focus, so they are applied again
        // each time focus returns, on API 19 and above only.
        if (sdkVersion >= 19 && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void finish() {
        // Dismissed first so no loader outlives the activity's window.
        loader.dismiss();
        if (handler != null) {
            // Drops pending messages and runnables so none of them runs against a finishing
            // screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
            SocketManager.challengeDialog.dismiss();
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
            SocketManager.connectionLossDialog.dismiss();
        // No exit transition here: after a login, onLoggedIn's transition into the Dashboard applies.
        super.finish();
    }

    /**
     * Facebook login result. On success the Graph "me" request fetches the profile, which
     * LogInFacebookCallback stores and sends with SP; a cancelled or failed login only hides the
     * loader.
     */
    public class Callback implements FacebookCallback<LoginResult> {
        /**
         * Passed to LogInDialogRunnable so the runnable can reach the activity's loader.
         */
        public LogIn logIn = LogIn.this;

        @Override
        public void onSuccess(LoginResult result) {
            // The me request runs asynchronously with the granted token; LogInFacebookCallback
            // receives both this Callback and the login result.
            GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new LogInFacebookCallback(this, result));
            Bundle parameters = new Bundle();
            // Limits the profile to id, name and email, matching the permissions requested in
            // onClick.
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            // Skipped when finish has already nulled the handler, so nothing is posted to a closed
            // screen.
            if (handler != null)
                handler.post(new LogInDialogRunnable(logIn));
        }

        @Override
        public void onError(FacebookException error) {
            error.printStackTrace();
            if (handler != null)
                handler.post(new LogInDialogRunnable(logIn));
        }
    }
}
