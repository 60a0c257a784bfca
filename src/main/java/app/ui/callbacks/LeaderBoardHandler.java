/*
 * Handles leaderboard activity messages by msg.what. Code 1028 parses the JSON reply, fills either
 * GameState.otherPlayers or GameState.tempPlayers through Gson and shows that list. The other
 * codes show or dismiss the loading dialog, switch backEnabled or finish the activity. Returning
 * false lets the Handler's own handleMessage run as well.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.LeaderBoard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.PlayerDetail;
import app.dialog.GameMessageSender;
import app.network.GameState;

public class LeaderBoardHandler implements Handler.Callback {
    private final LeaderBoard leaderBoard;

    public LeaderBoardHandler(LeaderBoard leaderBoard) {
        this.leaderBoard = leaderBoard;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1028: {
                leaderBoard.loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.getJSONObject("data");
                    // friend_lb is checked first, so a reply holding both keys fills only
                    // otherPlayers; one holding neither changes nothing beyond the dismissed
                    // dialog.
                    if (data.has("friend_lb")) {
                        JSONArray lbArray = data.getJSONArray("friend_lb");
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<PlayerDetail>, so Gson builds PlayerDetail objects for each array
                        // element.
                        GameState.otherPlayers = new Gson().fromJson(lbArray.toString(), new TypeToken<List<PlayerDetail>>() {}.getType());
                        leaderBoard.showEntries(GameState.otherPlayers);
                    } else if (data.has("hall_of_fame")) {
                        JSONArray fameArray = data.getJSONArray("hall_of_fame");
                        GameState.tempPlayers = new Gson().fromJson(fameArray.toString(), new TypeToken<List<PlayerDetail>>() {}.getType());
                        leaderBoard.showEntries(GameState.tempPlayers);
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(leaderBoard, leaderBoard.logTag, "LEADERBOARD", e);
                    e.printStackTrace();
                }
            }
            break;
            case 1063:
                leaderBoard.loadingDialog.dismiss();
                break;
            case 1059:
                leaderBoard.finish();
                break;
            case 1058:
                leaderBoard.loadingDialog.dismiss();
                leaderBoard.backEnabled = true;
                break;
            case 1120:
                // An already visible dialog is dismissed and shown again, so it reappears with the
                // loader message.
                if (leaderBoard.loadingDialog.visible) leaderBoard.loadingDialog.dismiss();
                leaderBoard.loadingDialog.show();
                leaderBoard.loadingDialog.setMessage(leaderBoard.getString(R.string.loader_msg));
                break;
            case 1118:
                // Back stays disabled while reconnecting until code 1058 sets backEnabled true
                // again.
                leaderBoard.backEnabled = false;
                leaderBoard.loadingDialog.show();
                leaderBoard.loadingDialog.setMessage(leaderBoard.getString(R.string.reconnecting_msg));
                break;
            case 1067:
                leaderBoard.backEnabled = false;
                break;
        }
        return false;
    }
}
