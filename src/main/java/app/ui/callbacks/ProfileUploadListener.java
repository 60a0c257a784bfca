/*
 * Handles the reply to a profile picture upload. It dismisses the progress helper, reads the path
 * field from the JSON response, saves it as the profile picture preference and sends it to the
 * server as pp.
 */
package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class ProfileUploadListener implements Response.Listener {
    private final ProfileScreen screen;

    public ProfileUploadListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Object response) {
        String tag = screen.logTag;
        response.toString();
        try {
            screen.progressHelper.dismiss();
            // If the response lacks path, a JSONException is logged and neither the preference nor
            // the server is updated.
            String imgPath = new JSONObject((String) response).getString("path");
            JSONObject json = new JSONObject();
            json.put("pp", imgPath);
            PrefrenceManager.setProfilePic(imgPath);
            GameMessageSender.sendUserProfileUpdate(json);
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(screen, screen.logTag, "upload", e);
            e.printStackTrace();
        }
    }
}
