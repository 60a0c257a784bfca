/*
 * Reacts to socket messages for the buddy screen, chosen by msg.what, by changing the screen's
 * loader, its backEnabled flag and its buddy lists. The buddy-list payload is stored on the screen
 * and reparsed, then redrawn for the selected tab. A single player lookup is shown as a one-entry
 * list, and one reply triggers a follow-up request. Each case returns false, so the Handler's own
 * handleMessage still runs.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.BuddieScreen;

import app.dialog.GameMessageSender;
import app.model.PlayerSummary;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Callback delegate handling socket messages received by the friend screen.
 */
public class BuddieMessageHandler implements Handler.Callback {
    /**
     * The associated activity.
     */
    public final BuddieScreen screen;

    /**
     * Creates a new friend list message handler.
     *
     * @param screen the friend screen
     */
    public BuddieMessageHandler(BuddieScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1118:// reconnecting
                screen.loader.show();
                screen.loader.setMessage(screen.getString(R.string.reconnecting_msg));
                // backEnabled stays false until a 1058 message sets it back to true.
                screen.backEnabled = false;
                break;

            case 1120:
                screen.loader.show();
                screen.loader.setMessage(screen.getString(R.string.loader_msg));
                break;

            case 1058:

                screen.backEnabled = true;
                screen.loader.dismiss();

                break;

            case 1059:
                screen.loader.dismiss();
                // The loader is dismissed before finish so it is not left showing over a closing
                // screen.
                screen.finish();
                break;

            case 1067:
                String logTag =screen.logTag;
                screen.backEnabled = false;
                break;

            case 1027:
                screen.loader.dismiss();
                // The raw payload is stored on the screen first, and parseBuddyLists is called
                // after it.
                screen.dataJson = msg.obj.toString();
                screen.parseBuddyLists();
                // Only tabs 0 to 2 are redrawn. On tab 3, or any other value, the lists are parsed
                // but nothing is shown here.
                switch (screen.selectedTab){
                    case 0:
                        screen.showBuddies(screen.onlineBuddies);
                        break;
                    case 1:
                        screen.showBuddies(screen.offlineBuddies);
                        break;
                    case 2:
                        screen.showBuddies(screen.blockedBuddies);
                        break;
                }
                break;

            case 1024:
                screen.loader.dismiss();
                try {
                    // Expects an object with a data object that holds the player fields and four
                    // boolean keys. If any key is missing, getBoolean throws, the list is not
                    // updated and the error is logged under "FFBU".
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    PlayerSummary playerSummary = (PlayerSummary) new Gson().fromJson(jsonData.toString(),
                            new TypeToken<PlayerSummary>() {}.getType());
                    // only a player without any block, request or friendship gets true
                    if(jsonData.getBoolean("OppUserBlock")||jsonData.getBoolean("IBlockOppUser") ||
                            jsonData.getBoolean("SendFreindRequest")||jsonData.getBoolean("MyFreind")){
                        playerSummary.muted = false;
                    }else{
                        playerSummary.muted = true;
                    }
                    // Wrapping the one result in a list lets the same showBuddies used by the tabs
                    // display it.
                    ArrayList<PlayerSummary> buddyList = new ArrayList<PlayerSummary>();
                    buddyList.add(playerSummary);
                    screen.showBuddies(buddyList);
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen,screen.logTag,"FFBU",e);
                    e.printStackTrace();
                }
                break;

            case 1025:
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // A false flag sends nothing. This case never touches the loader.
                    Boolean flag = jsonData.getBoolean("flag");
                    if(flag){
                        GameMessageSender.sendBetHistory();
                    }
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(screen,screen.logTag,"UNBLOCK",e);
                    e.printStackTrace();
                }
                break;

            case 1064:
                screen.loader.dismiss();
                break;
        }
        // Returning false lets the message also reach the Handler's own handleMessage.
        return false;
    }
}
