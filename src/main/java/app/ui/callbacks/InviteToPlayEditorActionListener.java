/*
 * Handles submitting the player id field on the invite screen. An empty trimmed entry shows an
 * "Invalid Id." toast. Any other entry shows the loader, gets the "PI" prefix if it lacks one, is
 * written back to the field and is sent with sendUnblockFriend. Returning false lets the editor
 * run its default action too.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.GameMessageSender;
import app.util.ViewUtils;
import com.gardevia.R;
import com.gardevia.activity.InviteToPlay;

public class InviteToPlayEditorActionListener implements TextView.OnEditorActionListener {

    final InviteToPlay play;

    public InviteToPlayEditorActionListener(InviteToPlay play) {
        this.play = play;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // && binds tighter than ||, so this reads (non-null Enter key event) or (done action); a
        // null event with the done action still passes.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
            String logTag = play.logTag;
            String opponentId = play.playerIdInput.getText().toString().trim();
            if (!opponentId.equals("")) {

                play.loader.show();
                play.loader.setMessage(play.getString(R.string.loader_msg));
                // E.g. "1234" becomes "PI1234" in both the request and the field, while "PI1234"
                // is sent unchanged.
                if (!opponentId.startsWith("PI")) {
                    opponentId = ViewUtils.concat("PI", opponentId);
                    play.playerIdInput.setText(opponentId);
                }
                GameMessageSender.sendUnblockFriend(opponentId);
            } else {
                Toast.makeText(play.getApplicationContext(), "Invalid Id.", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
