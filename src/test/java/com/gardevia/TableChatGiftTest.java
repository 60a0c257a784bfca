package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

import stubs.server.Player;
import stubs.server.StandInServer;

public class TableChatGiftTest extends TableTest {

    /**
     * A line typed in the chat, and then a quick message, show over the player's seat; the first gift of the catalogue (50 gold)
     * sent to the computer player is paid from the player's gold and flies to its seat.
     */
    @Test
    public void chatAndAGiftAtTheTable() {
        Playing p = seat(7, 1_000);
        Player me = StandInServer.player(PrefrenceManager.getUserId());
        // In the player's turn (its start closes the chat and gift dialogs).
        assertTrue(waitFor(() -> p.btnFaceup.isShown(), 15000));
        press(p.chatBtn);
        Dialog chat = p.chatDialog;
        assertTrue(chat.isShowing());
        ((EditText) chat.findViewById(R.id.editname)).setText("good luck");
        press(chat.findViewById(R.id.send));
        assertFalse(chat.isShowing());
        assertTrue(waitFor(() -> p.scoreText.isShown() && p.scoreText.getText().toString().equals("good luck"), 10000));
        // The quick messages (the server's PML in the lobby, in the player's language): a tap sends one.
        press(p.chatBtn);
        RecyclerView quick = p.chatDialog.findViewById(R.id.playing_default_msg_recycler);
        quick.measure(0, 0);
        quick.layout(0, 0, 600, 600);
        TextView quickMessage = quick.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.single_msg);
        assertEquals("Good luck!", quickMessage.getText().toString());
        press(quickMessage);
        assertFalse(p.chatDialog.isShowing());
        assertTrue(waitFor(() -> p.scoreText.getText().toString().equals("Good luck!"), 10000));

        long gold = me.gold;
        press(p.actionImageB);
        assertTrue(waitFor(() -> p.exitDialog != null && p.exitDialog.isShowing(), 10000));
        RecyclerView gifts = p.exitDialog.findViewById(R.id.gift_recycler);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 600, 600);
        android.view.View first = gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gift_icon);
        assertTrue(first.isEnabled());
        press(first);
        assertTrue(waitFor(() -> !p.exitDialog.isShowing() && me.gold == gold - 50, 10000));
        assertTrue(waitFor(() -> p.messageText3.getText().toString().equals(PrefrenceManager.formatNumber(gold - 50)), 10000));
        assertTrue(waitFor(() -> !p.noGiftReceived && p.soundEnabled, 10000));
    }
}
