/*
 * Handles a tap on the main button of a notification row, choosing the action from the message
 * text. Friend requests are answered with 1, friend-response and bonus notices are removed, and
 * admin notices open the store page. Game invites start a game, and any other text sends an "HN"
 * event with acknowledgement. Apart from the admin case, each action shows the screen's loader
 * first.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.MessageScreen;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.GameMessage;
import app.network.GameState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener reacting to presses on a notification entry.
 */
public class MessageClickListener implements View.OnClickListener {
    /**
     * The holder giving access to the message screen.
     */
    public final MessageScreen.NotificationAdapter holder;
    /**
     * The actual message displayed in the row.
     */
    public final GameMessage message;

    /**
     * Creates a new message click listener for a specific row.
     *
     * @param holder the holder of the row
     * @param message the message item.
     */
    public MessageClickListener(MessageScreen.NotificationAdapter holder, GameMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime is shared with MessageReplyClickListener, so a tap on either button of any
        // row within 1000 ms of the last accepted tap is dropped.
        if(SystemClock.elapsedRealtime()-holder.screen.lastClickTime<1000){
            return;//preventing double, tripple click
        }
        holder.screen.lastClickTime = SystemClock.elapsedRealtime();
        holder.screen.sessionHelper.playClickSound();
        // Switching on a String compares with equals, and a null text would throw a
        // NullPointerException here.
        switch (message.getText()) {
            case "friend_req":
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                // Here the response value is 1, while MessageReplyClickListener sends 0 for the
                // same message type.
                GameMessageSender.sendNotificationResponse(message.getId(), 1);
                break;
            case "friend_res":
            // Both labels fall through to the same removal request.
            case "Invite to Friend Bonus":
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                GameMessageSender.sendRemoveNotification(message.getId());
                break;
            case "admin":
                // No loader is shown for this case, because no server reply is awaited.
                GameState.openPlayStore(holder.screen,holder.screen.getPackageName());
                break;
            case "Playing":
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                GameMessageSender.sendPlayGameWithNotification(message.getMode(), message.getBetValue(),
                        message.getPoints(), false, message.getId());
                break;
            default:
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                String notificationId = message.getId();
                // Builds {"en":"HN","data":{"nid":id}}, and the same "HN" name is passed as the
                // acknowledgement key.
                JSONObject event = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    data.put("nid", notificationId);
                    event.put("en", "HN");
                    event.put("data", data);
                    SocketManager.sendRequestAck(event, "HN");
                } catch (JSONException e) {
                    // If building the JSON fails, nothing is sent, but the loader shown above
                    // stays up.
                    e.printStackTrace();
                }
                break;
        }
    }
}
