package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.MessageScreen;

import app.dialog.GameMessageSender;
import app.model.GameMessage;

/**
 * Listener reacting to presses on the reply button of a notification entry.
 */
public class MessageReplyClickListener implements View.OnClickListener {
    /**
     * The holder giving access to the message screen.
     */
    public final MessageScreen.NotificationAdapter holder;
    /**
     * The actual message displayed in the row.
     */
    public final GameMessage message;

    /**
     * Creates a new message reply click listener for a specific row.
     *
     * @param holder the holder of the row
     * @param message the message item.
     */
    public MessageReplyClickListener(MessageScreen.NotificationAdapter holder,
                                     GameMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        long currentTimeStamp = SystemClock.elapsedRealtime();
        // Shares lastClickTime with the row click listener. A reply tap within 1000 ms of a row
        // tap, or the reverse, is dropped.
        if (currentTimeStamp - holder.screen.lastClickTime < 1000) {
            return;//preventing double, tripple click
        }
        holder.screen.lastClickTime = SystemClock.elapsedRealtime();
        holder.screen.sessionHelper.playClickSound();
        switch (message.getText()) {
            case "friend_req":
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                // Sends response code 0, the counterpart of the 1 that the row click sends for the
                // same friend_req message.
                GameMessageSender.sendNotificationResponse(message.getId(), 0);
                break;
            // Every other message text is removed, so this button deletes all notifications that
            // are not friend requests.
            default:
                holder.screen.loader.show();
                holder.screen.loader.setMessage(holder.screen.getString(R.string.loader_msg));
                GameMessageSender.sendRemoveNotification(message.getId());
                break;
        }
    }
}
