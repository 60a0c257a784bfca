package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ProfileScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.SocketManager;

/**
 * Click listener for avatar items in the ProfileScreen avatar picker grid.
 * Sends a profile change request with the selected avatar ID.
 */
public class ProfileScreenClickListener implements android.view.View.OnClickListener {
    public final int position;
    public final ProfileScreen.AvatarAdapter holder;

    public ProfileScreenClickListener(ProfileScreen.AvatarAdapter holder, int position) {
        this.holder = holder;
        // position is fixed at construction, so it must still match the clicked item in
        // holder.items.
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The loader is shown before the request goes out. Nothing in this listener hides it
        // again.
        this.holder.screen.sessionHelper.playClickSound();
        this.holder.screen.progressHelper.show();
        this.holder.screen.progressHelper.setMessage(this.holder.screen.getString(com.gardevia.R.string.loader_msg));

        // Get avatar ID from the adapter at this position and send to server
        String avatarId = holder.items.get(position).getId();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonDataObject = new JSONObject();
        try {
            jsonDataObject.put("aid", avatarId);
            jsonObject.put("en", "PA");
            jsonObject.put("data", jsonDataObject);
            // The event name "PA" is sent both in the payload under "en" and as the second
            // argument.
            SocketManager.sendRequestAck(jsonObject, "PA");
        } catch (JSONException e) {
            // On a JSON error no request is sent and the loader stays shown.
            e.printStackTrace();
        }
    }
}
