// Stand-in for the Facebook SDK (com.facebook.login.LoginManager, facebook-login): Facebook login on this
// machine. A login always succeeds as the local Facebook user: a numeric user id made once and kept
// in the app's SharedPreferences, with a fresh token per login. The registered FacebookCallback gets
// onSuccess on the main looper; the token becomes AccessToken.getCurrentAccessToken() until logOut.
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final String PREFS = "com.facebook.login.StandIn";
    static LoginManager instance;

    public FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, 0);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            // Facebook user ids are long decimal numbers; this one never starts with 0.
            SecureRandom random = new SecureRandom();
            StringBuilder id = new StringBuilder().append(1 + random.nextInt(9));
            while (id.length() < 15) {
                id.append(random.nextInt(10));
            }
            userId = id.toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        final AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId);
        AccessToken.setCurrentAccessToken(token);
        final FacebookCallback<LoginResult> callback = this.callback;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    // The display name of the local user, made from the end of its id.
    public static String userName(String userId) {
        return "Local User " + userId.substring(userId.length() - 4);
    }
}
