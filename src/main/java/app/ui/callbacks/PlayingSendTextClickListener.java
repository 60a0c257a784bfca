/*
 * Sends the chat field's trimmed text as a table chat, then clears the field and closes the chat
 * dialog. Empty or whitespace-only input only plays the click sound and leaves the dialog open.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.EditText;

import app.dialog.GameMessageSender;
import com.gardevia.activity.Playing;

public class PlayingSendTextClickListener implements View.OnClickListener {

    private final Playing playing;
    private final EditText text;

    public PlayingSendTextClickListener(Playing playing, EditText text) {
        this.playing = playing;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        playing.soundPlayer.playClickSound();
        String msg = text.getText().toString().trim();
        // Trimming first means "   " counts as empty and is never sent.
        if (msg.equals(""))
            return;
        GameMessageSender.sendTableChat(msg);
        text.setText("");
        playing.chatDialog.dismiss();
    }
}
