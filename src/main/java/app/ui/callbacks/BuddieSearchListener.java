/*
 * Handles the enter key or the Done action in BuddieScreen's player-id field. A non-empty trimmed
 * id shows the loader, gets the PI prefix if needed, and is sent through
 * GameMessageSender.sendUnblockFriend. An empty id shows a short toast.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevia.R;
import com.gardevia.activity.BuddieScreen;

import app.dialog.GameMessageSender;
import app.util.ViewUtils;

public class BuddieSearchListener implements TextView.OnEditorActionListener {

    public BuddieSearchListener(BuddieScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            String logTag = screen.logTag;
            String input = screen.playerIdInput.getText().toString().trim();
            if (!input.equals("")) {
                screen.loader.show();
                screen.loader.setMessage(screen.getString(R.string.loader_msg));
                // Example: typing 1234 sends PI1234, and the field is updated to show it. Typing
                // PI1234 is sent as is.
                if (!input.startsWith("PI")) {
                    input = ViewUtils.concat("PI", input);
                    screen.playerIdInput.setText(input);
                }
                GameMessageSender.sendUnblockFriend(input);
            } else {
                Toast.makeText(screen.getApplicationContext(), "INVALID Id.", 0).show();
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    public final BuddieScreen screen;
}
