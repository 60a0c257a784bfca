/*
 * Flips the user's challenge-notification setting on click. It shows the loader, plays a click
 * sound, stores the new preference, sends a matching _ch profile update through GameMessageSender
 * and swaps the icon drawable.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeToggleListener implements View.OnClickListener {
    private final Dashboard dashboard;

    public ChallengeToggleListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.loader.dismiss();
        dashboard.loader.show(dashboard.getString(R.string.loader_msg));

        dashboard.adManager.playClickSound();

        // Enabled case: the stored flag becomes false and the server gets _ch set to 1. The icon
        // turns to the off drawable even if building the JSON throws, since that line sits after
        // the catch.
        if (PrefrenceManager.isChallengeNotificationEnabled()) {
            JSONObject joUserProfile = new JSONObject();
            try {
                joUserProfile.put("_ch", 1);
                GameMessageSender.sendUserProfileUpdate(joUserProfile);
                PrefrenceManager.setChallengeNotificationEnabled(false);
            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "Setting Challenge", e);
                e.printStackTrace();
            }

            dashboard.challengeCheck.setBackgroundResource(R.drawable.notification_off);
            return;
        }

        // Disabled case mirrors the branch above with _ch set to 0, so _ch is 1 for notifications
        // off and 0 for on.
        JSONObject joUserProfile = new JSONObject();
        try {
            joUserProfile.put("_ch", 0);
            GameMessageSender.sendUserProfileUpdate(joUserProfile);
            PrefrenceManager.setChallengeNotificationEnabled(true);
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(dashboard, "DashBoard ", "Setting challange else", e);
            e.printStackTrace();
        }

        dashboard.challengeCheck.setBackgroundResource(R.drawable.notification_on);
    }
}
