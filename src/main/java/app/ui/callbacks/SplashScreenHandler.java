/*
 * Handler callback for the splash screen that reacts to message codes. Code 1001 carries the JSON
 * login reply: its data object is saved to PrefrenceManager and the next screen opens. Code 1123
 * checks the socket, the maintenance flag and the stored login type to choose the maintenance
 * screen, the login screen or a profile request. Code 1059 only closes the splash, and other codes
 * do nothing. The method returns false on every path, so the Handler's own handleMessage still
 * runs.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.LogIn;
import com.gardevia.activity.Maintenance;
import com.gardevia.activity.SplashScreen;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.GameState;

public class SplashScreenHandler implements Handler.Callback {
    public final SplashScreen screen;

    public SplashScreenHandler(SplashScreen screen) {

        this.screen = screen;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                this.screen.sessionManager.dismiss();
                try {
                    // msg.obj must hold JSON text whose data object has every key read below.
                    JSONObject jsonMsg = new JSONObject(msg.obj.toString());
                    JSONObject embJson = jsonMsg.getJSONObject("data");
                    // Each getString or getLong throws JSONException on a missing key. Values
                    // saved before that key stay saved, while later ones and the screen change are
                    // skipped.
                    PrefrenceManager.setUserId(embJson.getString("_id"));
                    PrefrenceManager.setUserName(embJson.getString("pn"));
                    PrefrenceManager.setProfilePic(embJson.getString("pp"));
                    PrefrenceManager.setLoginType(embJson.getString("ult"));
                    PrefrenceManager.setGold(embJson.getLong("gold"));
                    PrefrenceManager.setFacebookId(embJson.getString("fid"));
                    // Above SDK 26 the next screen opens only while the app is in the foreground. Otherwise
                    // the raw payload is kept and the method returns early, so finish is skipped.
                    if (PrefrenceManager.isAppInForeground || Build.VERSION.SDK_INT <= 26) {
                        jsonMsg.toString();
                        // The whole reply, not only the data object, is handed to openNextScreen.
                        this.screen.openNextScreen(jsonMsg.toString());
                    } else {
                        // keep the response until launching is allowed; the screen stays open
                        this.screen.pendingData = msg.obj.toString();
                        return false;
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and then falls through to finish, so the splash
                    // closes without opening another screen.
                    GameMessageSender.sendExceptionLog(this.screen, ">>>SPLASH ", "SINGUP", e);
                    e.printStackTrace();
                }
                // Reached only after openNextScreen or a parse error, because the deferred branch
                // has already returned.
                this.screen.finish();
                break;
            case 1058:
                // Code 1058 is accepted but does nothing here.
                break;
            case 1059:
                this.screen.finish();
                break;
            case 1123:
                // If the socket is not connected, 1123 is ignored.
                if (SocketManager.connected) {
                    if (!GameState.maintenance) {
                        PrefrenceManager.getLoginType();
                        // An empty stored login type leads to the login screen; any other value
                        // triggers sendProfile instead.
                        if (PrefrenceManager.getLoginType().equals("")) {
                            // Resets the bar before the splash either leaves or defers the login
                            // screen.
                            this.screen.progressBar.setProgress(0);
                            // Same launch gate as case 1001. openLogin records the deferred
                            // login screen; onResume's openNextScreen opens it.
                            if (!PrefrenceManager.isAppInForeground && Build.VERSION.SDK_INT > 26) {
                                this.screen.openLogin = true;
                            } else {
                                this.screen.startActivity(new Intent(this.screen, LogIn.class));
                                this.screen.overridePendingTransition(R.anim.transition_in, R.anim.none);
                                this.screen.finish();
                            }
                        } else {
                            GameMessageSender.sendProfile();
                        }
                    } else {
                        // Maintenance takes priority over the login checks and opens the
                        // Maintenance screen at once, without the foreground gate used for the
                        // login screen.
                        this.screen.startActivity(new Intent(this.screen, Maintenance.class));
                        this.screen.overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                        this.screen.finish();
                    }
                }
                break;
        }
        return false;
    }
}
