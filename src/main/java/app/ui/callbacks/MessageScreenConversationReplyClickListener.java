package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.activity.MessageScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.SocketManager;
import app.model.Conversation;

/**
 * Click listener for a conversation in the personal message list.
 * Sends the conversation ID to the server and resets its unread count.
 * Debounced to prevent rapid-fire taps.
 */
public class MessageScreenConversationReplyClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final Conversation conversation;
    public final MessageScreen.PersonalMessageAdapter adapter;

    public MessageScreenConversationReplyClickListener(MessageScreen.PersonalMessageAdapter adapter, Conversation conversation, int index) {
        this.adapter = adapter;
        this.conversation = conversation;
        // index is fixed at construction and is later used to find this row in notifications.
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Debounce: ignore clicks within 1 second of the last click
        long now = SystemClock.elapsedRealtime();
        MessageScreen screen = this.adapter.screen;
        // lastClickTime lives on the screen and is shared by every row. A tap on any conversation
        // blocks taps on all rows for 1000 ms.
        if (now - screen.lastClickTime < 1000) {
            return;
        }
        this.adapter.screen.lastClickTime = SystemClock.elapsedRealtime();

        this.adapter.screen.sessionHelper.playClickSound();
        this.adapter.screen.loader.show();
        this.adapter.screen.loader.setMessage(this.adapter.screen.getString(com.gardevia.R.string.loader_msg));

        // Send the conversation request to the server
        String covId = this.conversation.getCovId();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonDataObject = new JSONObject();
        try {
            jsonDataObject.put("conId", covId);
            jsonObject.put("en", "GMAM");
            jsonObject.put("data", jsonDataObject);
            SocketManager.sendRequestAck(jsonObject, "GMAM");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reset the unread count locally and notify the adapter
        this.adapter.screen.notifications.get(this.index).setNewMsgUnread(0);
        // Clears the unread count by index, so index must still match this conversation's
        // position. This happens even when the JSON step failed and no request was sent.
        this.adapter.screen.personalAdapter.notifyDataSetChanged();
    }
}
