/*
 * Reacts to numbered messages for the invite screen. Some codes toggle the loader and backEnabled,
 * and 1059 closes the screen. Code 1024 carries a JSON lookup result whose "data" object becomes
 * the only entry of extraList, which showPlayers then displays; a JSONException is reported
 * through sendExceptionLog instead. Returning false lets the Handler's own handleMessage also see
 * each message.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import app.dialog.GameMessageSender;
import app.model.PlayerSummary;
import com.gardevia.R;
import com.gardevia.activity.InviteToPlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class InviteToPlayMessageHandler implements Handler.Callback {

    final InviteToPlay play;

    public InviteToPlayMessageHandler(InviteToPlay play) {
        this.play = play;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1058:
                play.loader.dismiss();
                String logTag = play.logTag;
                play.backEnabled = true;
                break;
            case 1063:
                play.loader.dismiss();
                break;
            case 1067:
                logTag = play.logTag;
                play.backEnabled = false;
                break;
            // Back stays disabled while reconnecting; a later 1058 dismisses the loader and
            // enables back.
            case 1118:
                play.backEnabled = false;
                play.loader.show();
                play.loader.setMessage(play.getString(R.string.reconnecting_msg));
                break;
            case 1024:
                play.loader.dismiss();
                logTag = play.logTag;
                Object playerData = message.obj;
                // message.obj must be non-null here, since its string form is read and then parsed
                // as a JSON object.
                String playerInfo = playerData.toString();

                JSONObject playerObj;
                try {
                    playerObj = new JSONObject(message.obj.toString());
                    // Only the inner object is kept; e.g. {"data":{...}} yields the {...} that
                    // Gson maps onto PlayerSummary.
                    playerObj = playerObj.getJSONObject("data");
                    Gson parser = new Gson();
                    // The anonymous TypeToken subclass captures PlayerSummary as Gson's target
                    // type.
                    Type type = new TypeToken<PlayerSummary>() {
                    }.getType();
                    PlayerSummary player = parser.fromJson(playerObj.toString(), type);
                    // Clearing first makes each lookup replace the previous result rather than add
                    // to it.
                    play.extraList.clear();
                    play.extraList.add(player);
                    play.showPlayers(play.extraList);
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(play, play.logTag, "FINDFRIENDBYUNIQUEID", e);
                    e.printStackTrace();
                }
                break;
            case 1059:
                play.finish();
                break;
        }
        return false;
    }
}
