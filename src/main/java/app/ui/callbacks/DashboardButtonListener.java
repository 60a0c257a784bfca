/*
 * Dispatches dashboard button clicks by the action integer. Action 0 clears the stored login
 * details, starts the splash screen and ends the process; 6 sends a "UGH" request over the socket
 * with an empty data object; 7 opens the game rules screen; 8 shows the feedback dialog. Actions 1
 * through 5 return before anything happens, not even the click sound.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GameRule;
import com.gardevia.activity.SplashScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardButtonListener implements View.OnClickListener {
    private final Dashboard dashboard;
    private final int action;

    public DashboardButtonListener(Dashboard dashboard, int action) {
        this.dashboard = dashboard;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Negative values and values above 8 get past this check, play the click sound and then
        // match no branch.
        if (action > 0 && action < 6)
            return;
        this.dashboard.adManager.playClickSound();
        Dashboard dashboard = this.dashboard;
        int i = this.action;
        if (i != 0) {
            if (i == 6) {
                dashboard.loader.show();
                dashboard.loader.setMessage(dashboard.getString(R.string.loader_msg));
                JSONObject jSONObject = new JSONObject();
                JSONObject jSONObject2 = new JSONObject();
                try {
                    // The event name goes both in the en field and as the ack name passed to
                    // sendRequestAck, and data is an empty object.
                    jSONObject.put("en", "UGH");
                    jSONObject.put("data", jSONObject2);
                    SocketManager.sendRequestAck(jSONObject, "UGH");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (i == 7) {
                dashboard.startActivity(new Intent(dashboard, GameRule.class));
                dashboard.overridePendingTransition(R.anim.transition_in, R.anim.none);
            } else if (i == 8) {
                dashboard.showFeedbackDialog();
            }
        } else {
            // Empty strings replace the login type, name, picture and Facebook fields; the stored
            // user id and gold are left as they are.
            PrefrenceManager.setLoginType("");
            PrefrenceManager.setUserName("");
            PrefrenceManager.setProfilePic("");
            PrefrenceManager.setFacebookToken("");
            PrefrenceManager.setFacebookId("");
            Intent intent = new Intent(dashboard, SplashScreen.class);
            intent.addFlags(67108864);
            dashboard.startActivity(intent);
            Process.killProcess(Process.myPid());
            System.exit(0);
            dashboard.overridePendingTransition(R.anim.transition_in, R.anim.none);
        }
    }
}
