/*
 * Listener that sends a report from the profile screen. It shows a loader, sends the typed text as
 * feedback about the viewed profile and closes the report dialog.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.EditText;

import com.gardevia.R;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;

public class ProfileSaveListener implements View.OnClickListener {
    public final ProfileScreen screen;
    public final EditText text;

    public ProfileSaveListener(ProfileScreen screen, EditText text) {

        this.screen = screen;
        this.text = text;
    }

    public void onClick(View view) {
        this.screen.sessionHelper.playClickSound();
        this.screen.progressHelper.setMessage(this.screen.getString(R.string.loader_msg));
        this.screen.progressHelper.show();
        // The text is read at tap time. It is sent with the sender's own id, the viewed user id
        // and isComputer as 1 or 0. The loader shown above is not dismissed here.
        GameMessageSender.sendFeedback(this.text.getText().toString(), PrefrenceManager.getUserId(), true, this.screen.userId, this.screen.isComputer ? 1 : 0);
        this.screen.reportDialog.dismiss();
    }
}
