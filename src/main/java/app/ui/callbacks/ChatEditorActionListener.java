/*
 * Sends the trimmed text of the chat field as a table chat message when Enter or the Done action
 * fires, then clears the field and closes the chat dialog.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevia.activity.Playing;

import app.dialog.GameMessageSender;

/**
 * Sends the typed table chat message on enter or done.
 */
public class ChatEditorActionListener implements TextView.OnEditorActionListener {
    public final EditText input;
    public final Playing playing;

    public ChatEditorActionListener(Playing playing, EditText editText){
        this.playing = playing;
        this.input = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The event is null for plain editor actions, which is why it is checked before reading
        // its key code.
        if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            String message = this.input.getText().toString().trim();
            // Input that is empty or only whitespace trims to "" and is ignored, so the dialog
            // stays open.
            if(!message.equals("")) {
                GameMessageSender.sendTableChat(message);
                this.input.setText("");
                // close the chat dialog after sending
                playing.chatDialog.dismiss();
            }
        }


        // Returning false leaves the action unconsumed.
        return false;
    }
}
