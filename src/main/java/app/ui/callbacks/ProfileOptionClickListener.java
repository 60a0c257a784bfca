/*
 * Handles one of the profile screen's upload options, chosen by the action code fixed at
 * construction. The options are picking an image from the gallery, taking a camera picture, or
 * closing the upload dialog and sending an AL request over the socket. The click sound plays first
 * for every action, including codes with no branch.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.SocketManager;

public class ProfileOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileScreen screen;

    public ProfileOptionClickListener(ProfileScreen profileScreen, int i) {
        this.screen = profileScreen;
        this.action = i;
    }

    @Override
    public void onClick(View view) {
        this.screen.sessionHelper.playClickSound();
        switch (this.action) {
            case 0:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.PICK");
                // The chooser's result arrives with pickImageRequest as request code; the camera
                // branch below uses storageRequest instead.
                this.screen.startActivityForResult(Intent.createChooser(intent, "Select Picture"), this.screen.pickImageRequest);
                return;
            case 1:
                this.screen.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), this.screen.storageRequest);
                return;
            case 2:
                PrefrenceManager.dismissDialog(this.screen.uploadDialog);
                this.screen.progressHelper.show();
                this.screen.progressHelper.setMessage(this.screen.getString(R.string.loader_msg));
                JSONObject object = new JSONObject();
                JSONObject parent = new JSONObject();
                try {
                    object.put("en", "AL");
                    object.put("data", parent);
                    // The request carries event name AL with an empty data object. The progress
                    // loader shown above stays up until something else dismisses it, including
                    // when a JSONException stops the send.
                    SocketManager.sendRequestAck(object, "AL");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
