package com.gardevia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gardevia.R;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Locale;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;

/**
 * The signed-in user's session and the app's settings, kept in one SharedPreferences file, plus
 * the small helpers every screen shares (number format, dialogs). The first screen that attaches
 * its base context creates the instance (LocaleContextWrapper.wrap calls getInstance), so the
 * static preferences and editor are ready before any onCreate runs.
 */
public class PrefrenceManager {
    public static PrefrenceManager instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    // Set true in onResume and false in onPause of every screen.
    public static boolean isAppInForeground;

    public Context context;
    public RequestQueue requestQueue;

    public PrefrenceManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(this.context.getPackageName() + ".prefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized PrefrenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefrenceManager(context);
        }
        return instance;
    }

    // Created on first use, on the application context.
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    // ---- user ----

    public static String getUserId() {
        return preferences.getString("USERID", "");
    }

    public static void setUserId(String userId) {
        editor.putString("USERID", userId).commit();
    }

    public static String getUserName() {
        return preferences.getString("USERNAME", "");
    }

    public static void setUserName(String name) {
        editor.putString("USERNAME", name).commit();
    }

    public static String getProfilePic() {
        return preferences.getString("PROFILEPIC", "");
    }

    public static void setProfilePic(String url) {
        editor.putString("PROFILEPIC", url).commit();
    }

    public static String getEmail() {
        return preferences.getString("EMAIL", "");
    }

    public static void setEmail(String email) {
        editor.putString("EMAIL", email).commit();
    }

    public static String getLoginType() {
        return preferences.getString("LOGINTYPE", "");
    }

    public static void setLoginType(String loginType) {
        editor.putString("LOGINTYPE", loginType).commit();
    }

    // "FID", "GID" and "TOKEN" are read back directly by GameMessageSender.sendProfile.
    public static void setFacebookId(String id) {
        editor.putString("FID", id).commit();
    }

    public static void setAltLoginId(String id) {
        editor.putString("GID", id).commit();
    }

    public static void setFacebookToken(String token) {
        editor.putString("TOKEN", token).commit();
    }

    // The push player id, stored by PlayerIdCallback.
    public static String getPlayerId() {
        return preferences.getString("PLAYERID", "");
    }

    // Written by the language picker under the same key.
    public static String getLanguageCode() {
        return preferences.getString("LANGUAGECODE", "en");
    }

    /**
     * The stored profile fields a profile update ("UUP") carries; today the language code. A JSON
     * error leaves the object empty.
     */
    public static JSONObject getUserData() {
        JSONObject data = new JSONObject();
        try {
            data.put("lc", getLanguageCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setPushEnabled(boolean enabled) {
        editor.putBoolean("ISPUSH", enabled).commit();
    }

    // ---- wallet ----

    public static long getChips() {
        return preferences.getLong("GOLD", 0L);
    }

    public static void setGold(long gold) {
        editor.putLong("GOLD", gold).commit();
    }

    public static long getGems() {
        return preferences.getLong("GEMS", 0L);
    }

    public static void setGems(long gems) {
        editor.putLong("GEMS", gems).commit();
    }

    // A purchase the server has not confirmed yet, as the JSON GoldStore.savePurchase builds.
    public static String getPendingPurchase() {
        return preferences.getString("PENDINGPURCHASE", "");
    }

    public static void setPendingPurchase(String purchase) {
        editor.putString("PENDINGPURCHASE", purchase).commit();
    }

    /**
     * Sends the stored purchase when its flag is set; the server's "HPG" reply clears it. A stored
     * value that is not valid JSON is logged and nothing is sent.
     */
    public static void sendPendingPurchase() {
        try {
            if (!getPendingPurchase().equals("")) {
                JSONObject data = new JSONObject(getPendingPurchase());
                if (data.has("flag") && data.getBoolean("flag")) {
                    GameMessageSender.sendPurchaseGems(data.getString("packId"),
                            data.getString("inapp"),
                            data.getString("reciepData"),
                            data.getString("reciepSignature"),
                            data.getString("orderId"),
                            data.getInt("isPromo"),
                            "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---- settings ----

    // Written by the sound switches under "SOUND".
    public static boolean isSoundOn() {
        return preferences.getBoolean("SOUND", true);
    }

    // Written by the vibrate switches under "VIBRATE".
    public static boolean isVibrateOn() {
        return preferences.getBoolean("VIBRATE", true);
    }

    public static boolean isChallengeNotificationEnabled() {
        return preferences.getBoolean("CHALLENGE", true);
    }

    public static void setChallengeNotificationEnabled(boolean enabled) {
        editor.putBoolean("CHALLENGE", enabled).commit();
    }

    // Cleared once the user buys a pack that removes ads.
    public static boolean adsEnabled() {
        return preferences.getBoolean("ADS", true);
    }

    public static void setAdsEnabled(boolean enabled) {
        editor.putBoolean("ADS", enabled).commit();
    }

    public static boolean isVipActive() {
        return preferences.getBoolean("ISVIP", false);
    }

    public static void setVipActive(boolean active) {
        editor.putBoolean("ISVIP", active).commit();
    }

    public static boolean isOfferClaimed() {
        return preferences.getBoolean("FIRSTOFFER", false);
    }

    public static void setFirstOfferBought(boolean bought) {
        editor.putBoolean("FIRSTOFFER", bought).commit();
    }

    public static boolean isRated() {
        return preferences.getBoolean("ISRATED", false);
    }

    public static long getGameCount() {
        return preferences.getLong("GAMECOUNT", 0L);
    }

    public static void setGameCount(long count) {
        editor.putLong("GAMECOUNT", count).commit();
    }

    public static String getShareText() {
        return instance.context.getString(R.string.invite_friends)
                + " https://play.google.com/store/apps/details?id=" + instance.context.getPackageName();
    }

    /**
     * Screens send their session log only over a live socket; sending while disconnected would
     * raise the connection-lost popup.
     */
    public static boolean isConnected() {
        return SocketManager.socket != null && SocketManager.socket.connected();
    }

    // ---- ui helpers ----

    // Grouped digits: 1234567 gives "1,234,567".
    public static String formatNumber(long value) {
        return NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    /**
     * Shows the dialog without taking focus first, so the immersive flags are set on its window
     * before the system bars could appear. Nothing happens once the owning activity is finishing.
     */
    public static void showDialog(Dialog dialog) {
        try {
            if (dialog == null || dialog.isShowing()) {
                return;
            }
            Context context = dialog.getContext();
            if (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            window.getDecorView().setSystemUiVisibility(5894);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dismisses only a showing dialog whose activity is still alive.
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            Context context = dialog.getContext();
            if (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the push player id. The id is stored, and with sendProfile set the profile is sent
     * again now that it has one.
     */
    public static class PlayerIdCallback implements OneSignal.IdsAvailableHandler {
        public boolean sendProfile;

        public PlayerIdCallback(boolean sendProfile) {
            this.sendProfile = sendProfile;
        }

        @Override
        public void idsAvailable(String userId, String registrationId) {
            if (userId == null || userId.isEmpty()) {
                return;
            }
            editor.putString("PLAYERID", userId).commit();
            if (sendProfile) {
                GameMessageSender.sendProfile();
            }
        }
    }
}
