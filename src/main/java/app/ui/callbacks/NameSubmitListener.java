/*
 * Sends a new player name to the server when the name passes a character check, and shows a toast
 * otherwise. The trimmed text is put under the key "pn" and passed to sendUserProfileUpdate while
 * a progress loader is shown.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gardevia.R;
import com.gardevia.activity.ProfileScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;

public class NameSubmitListener implements View.OnClickListener {
    private final ProfileScreen screen;
    private final EditText text;

    public NameSubmitListener(ProfileScreen screen, EditText text) {
        this.screen = screen;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        screen.sessionHelper.playClickSound();
        String playerName = text.getText().toString().trim();
        // The pattern allows letters, digits, dot, underscore and space, but "*" also matches the
        // empty string, hence the separate check. For example, "Al_1.2" passes, while "Al!" and a
        // name of only spaces fail.
        if (playerName.matches("[a-zA-Z0-9._ ]*") && !playerName.equals("")) {
            JSONObject root = new JSONObject();
            try {
                // The loader is shown before the request is sent; hiding it is left to whatever
                // handles the server's reply.
                screen.progressHelper.setMessage(screen.getString(R.string.loader_msg));
                screen.progressHelper.show();
                root.put("pn", playerName);
                GameMessageSender.sendUserProfileUpdate(root);
            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "editName", e);
                e.printStackTrace();
            }
        } else {
            Toast.makeText(screen, "Please Enter Valid Name without Special Character!",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
