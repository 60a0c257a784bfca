/*
 * Volley listener that turns the splash screen's config response into GameState values. The body
 * is Base64-decoded and AES-decrypted using SplashScreen.buffer and the bytes of
 * SplashScreen.baseUrl, then parsed as JSON. If StartAfterTimer is zero and RemoveAfterTimer is
 * positive, the splash moves to the Maintenance screen and the rest is skipped. Otherwise it
 * replaces the reward and point lists, connects or reuses the socket, and reads the remaining
 * flags. Any exception stops parsing at that point and is reported through sendExceptionLog, so
 * fields assigned before the failure keep their new values.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.util.Base64;

import com.gardevia.R;
import com.gardevia.activity.Maintenance;
import com.gardevia.activity.SplashScreen;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.AesDecrypter;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.GameState;
import com.google.gson.Gson;
import com.android.volley.Response;

public class SplashConfigCallback implements Response.Listener {

    public final SplashScreen splashScreen;

    public SplashConfigCallback(SplashScreen _SplashScreen) {
        splashScreen = _SplashScreen;
    }

    @Override
    public void onResponse(Object jMessage) {
        String jsonStr = (String) jMessage;
        try {
            // The session dialog is dismissed first, so it closes even when parsing fails later.
            splashScreen.sessionManager.dismiss();
            try {
                // When decryption throws, the error is only printed and jsonStr keeps the raw
                // Base64 text. That text is not JSON, so the parse below throws into the outer
                // catch.
                jsonStr = new String(AesDecrypter.decrypt(SplashScreen.buffer,
                        SplashScreen.baseUrl.getBytes("UTF-8"),
                        Base64.decode(jsonStr.getBytes("UTF-8"), Base64.NO_WRAP)), "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            JSONObject server = new JSONObject(jsonStr);
            String proto = server.getString("proto");
            String ip = server.getString("host");
            String port = server.getString("port");
            JSONObject json = server.getJSONObject("config");
            // Calls whose results are discarded still throw JSONException on a missing or mistyped
            // key, so each one makes that key required.
            json.getBoolean("isAdsOnButtonClick");
            json.getBoolean("isBannerAds");
            GameState.spinImageUrl = json.getString("DAILYBONUSURL");
            // Two is added to the server value; for example, TT 10 gives a defaultTimeout of 12.
            GameState.defaultTimeout = json.getLong("TT") + 2;
            json.getInt("ADSCOUNT");
            json.getString("OFFERURL");
            GameState.isRate = json.getBoolean("ISRATE");
            GameState.isFacebook = json.getBoolean("ISFACEBOOK");
            json.getBoolean("NEWPLACEMENT");
            GameState.totalFreeMini = json.getInt("TOTALFREEMINI");
            JSONObject appUpdate = json.getJSONObject("APPUPDATE");
            GameState.forceUpdate = appUpdate.getBoolean("isforce");
            GameState.versionCode = appUpdate.getInt("vcode");
            GameState.updateMessage = appUpdate.getString("msg");
            GameState.baseUrl = json.getString("BU");
            GameState.socketIdeal = json.getLong("SOCKETIDEAL");
            JSONArray tableSlot = json.getJSONArray("TABLE_SLOT");
            JSONArray spremium = json.getJSONArray("WR");
            JSONArray arrays = json.getJSONArray("FC");
            JSONArray arrayB = json.getJSONArray("FC_b");
            JSONArray arrayDayBonus = json.getJSONArray("day_b");
            JSONArray arraySpBonus = json.getJSONArray("spinner");
            JSONObject jsonQD = json.getJSONObject("QuestDataBonus");
            jsonQD.getLong("FreeGold");
            jsonQD.getInt("FreeGems");
            jsonQD.getInt("MiniGame");
            jsonQD.getInt("VipPoint");
            json.getString("SI");

            GameState.idealBonus = json.getLong("IB");
            json.getInt("LTIF");
            GameState.rewardBonus = json.getLong("RB");

            JSONArray arraySCR = json.getJSONArray("SCR");
            Type typeS = new LongListType(SplashConfigCallback.this).getType();
            // The raw ArrayList cast works because Gson builds the list from the token's type; no
            // element check happens here.
            GameState.scratchRewards = (ArrayList) new Gson().fromJson(arraySCR.toString(), typeS);

            // Both timers are optional. When a key is absent, GameState keeps its previous value,
            // and that value then feeds the test below.
            if (json.has("StartAfterTimer"))
                GameState.startAfterTimer = json.getLong("StartAfterTimer");
            if (json.has("RemoveAfterTimer"))
                GameState.removeAfterTimer = json.getLong("RemoveAfterTimer");
            // For example, start 0 and remove 300 lead to maintenance. Start 60 takes the else
            // branch and sets isTimerActive. Start 0 with remove 0 also takes the else branch,
            // without activating the timer.
            if (GameState.startAfterTimer == 0 && (GameState.removeAfterTimer > 0)) {

                GameState.maintenance = true;
                Intent main = new Intent(splashScreen, Maintenance.class);
                splashScreen.startActivity(main);
                splashScreen.overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                // Finishing here means none of the remaining keys are read and no socket
                // connection is attempted.
                splashScreen.finish();
            } else {
                if (GameState.startAfterTimer > 0) {
                    GameState.isTimerActive = true;
                }
                // The old list is emptied before the field points to a new Gson-built list, so any
                // code still holding the old reference sees it empty.
                GameState.timestamps.clear();
                Type type = new LongListToken(SplashConfigCallback.this).getType();
                GameState.timestamps = (ArrayList) new Gson().fromJson(tableSlot.toString(), type);
                GameState.weeklyRewards.clear();
                type = new LongListTokenAlt(SplashConfigCallback.this).getType();

                GameState.weeklyRewards = (ArrayList) new Gson().fromJson(spremium.toString(), type);
                GameState.levels.clear();
                type = new IntegerListType(SplashConfigCallback.this).getType();
                GameState.levels = (ArrayList) new Gson().fromJson(arrays.toString(), type);



                GameState.friendChips.clear();
                type = new FriendChipsLongListType(SplashConfigCallback.this).getType();
                GameState.friendChips = (ArrayList) new Gson().fromJson(arrayB.toString(), type);

                GameState.dayChips.clear();
                type = new LongListTypeAlt(SplashConfigCallback.this).getType();
                GameState.dayChips = (ArrayList) new Gson().fromJson(arrayDayBonus.toString(), type);

                GameState.chipValues.clear();
                type = new SpinnerChipsLongListToken(SplashConfigCallback.this).getType();
                GameState.chipValues = (ArrayList) new Gson().fromJson(arraySpBonus.toString(), type);



                GameState.timestamps.size();
                GameState.weeklyRewards.size();

                String url = proto + "://" + ip + ":" + port;
                // reuse a connected socket, otherwise open a new connection
                if (!GameState.maintenance) {
                    // An existing socket is reused, with only the profile sent, when it is
                    // connected.
                    if (SocketManager.socket != null && SocketManager.socket.connected()) {
                        GameMessageSender.sendProfile();
                    } else {
                        SocketManager.connect(false, url);
                    }
                }
                // These keys are read after the socket call has already been made. If one of them
                // is missing, the catch runs with the connection already started and the later
                // fields unchanged.
                GameState.isSplashAds = json.getBoolean("isSplashAds");

                GameState.isTournament = json.getBoolean("ISTournament");
                GameState.isLiveTable = json.getBoolean("ISLIVETABLE");

                JSONArray arrayOfPlayer = json.getJSONArray("OFFERMODE");
                Type typeI = new ListToken(SplashConfigCallback.this).getType();
                GameState.playerList = (ArrayList) new Gson().fromJson(arrayOfPlayer.toString(), typeI);
                GameState.isSingleRound = json.getBoolean("SINGALROUND");

                JSONObject pointObj = json.getJSONObject("POINT");
                JSONArray knockPoints = pointObj.getJSONArray("KNOCK");
                // KNOCK values go to normalPoints and GIN values to specialPoints. Each uses its
                // own token type, but both are read as integer lists.
                Type knockpointType = new KnockPointsIntegerListToken(SplashConfigCallback.this).getType();
                GameState.normalPoints = (ArrayList) new Gson().fromJson(knockPoints.toString(), knockpointType);

                JSONArray ginPoints = pointObj.getJSONArray("GIN");
                knockpointType = new IntListTypeToken(SplashConfigCallback.this).getType();
                GameState.specialPoints = (ArrayList) new Gson().fromJson(ginPoints.toString(), knockpointType);
                GameState.msDelay = json.getInt("ms");
                GameState.isConnected = json.getBoolean("LOTTOONOFF");
                GameState.isOfferMode = json.getBoolean("EXTRAOFFER");
                JSONObject jupdate = json.getJSONObject("UPDATEAPP");
                // NVCODE and DISC come from UPDATEAPP, separate from the APPUPDATE object read
                // earlier into versionCode and updateMessage.
                GameState.requiredVersionCode = jupdate.getInt("NVCODE");
                GameState.lastMessage = jupdate.getString("DISC");
            }
        } catch (Exception e) {
            // The exception is tagged with a screen name and a label before it is sent, and the
            // stack trace is also printed locally.
            GameMessageSender.sendExceptionLog(splashScreen, "SPLASHSCREEN", "GeetServer", e);
            e.printStackTrace();
        }
    }
}
