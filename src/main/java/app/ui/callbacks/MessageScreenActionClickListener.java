/*
 * Handles the action button of a message-screen item, choosing by the item's text. "league_noti"
 * sends a CR request with the item's id and gold. "Mini Game" opens the mini game and closes this
 * screen. "quest" sends a quick board choice built from the item's type. Other texts only play the
 * click sound, and taps within a second of the screen's last accepted click are ignored.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.GameMessage;
import com.gardevia.R;
import com.gardevia.activity.MessageScreen;
import com.gardevia.activity.MiniGame;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageScreenActionClickListener implements View.OnClickListener {

    private final MessageScreen.NotificationAdapter holder;
    private final GameMessage item;

    public MessageScreenActionClickListener(MessageScreen.NotificationAdapter messageScreenHolder,
                                            GameMessage m) {
        holder = messageScreenHolder;
        item = m;
    }

    @Override
    public void onClick(View view) {
        // lastClickTime is on the screen, so all item listeners share one window; e.g. a tap 999
        // ms later is ignored, while one at 1000 ms is handled.
        if ((SystemClock.elapsedRealtime() - holder.screen.lastClickTime) < 1000) {
            return;
        }
        holder.screen.lastClickTime = SystemClock.elapsedRealtime();
        holder.screen.sessionHelper.playClickSound();
        String type = item.getText();
        // A switch on a String throws NullPointerException when getText() returns null.
        switch (type) {
            case "league_noti":
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                String gid = item.getId();
                long gold = item.getGold();
                // The request takes the shape {"en":"CR","data":{"nid":id,"gold":gold}} and goes
                // to SocketManager under the same event name.
                JSONObject crObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put("nid", gid);
                    dataObj.put("gold", gold);
                    crObj.put("en", "CR");
                    crObj.put("data", dataObj);
                    SocketManager.sendRequest(crObj, "CR");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Mini Game":
                Intent miniIntent = new Intent(holder.screen, MiniGame.class);
                holder.screen.startActivity(miniIntent);
                // The new screen gets the enter animation, and finishing this one keeps back from
                // returning here.
                holder.screen.overridePendingTransition(R.anim.transition_in, 0);
                holder.screen.finish();
                break;
            case "quest":
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                // getType() must hold a decimal integer string, e.g. "3" gives choice 3; otherwise
                // parseInt throws NumberFormatException.
                GameMessageSender.sendQuickBoardChoice(Integer.parseInt(item.getType()), 1);
                break;
        }
    }
}
