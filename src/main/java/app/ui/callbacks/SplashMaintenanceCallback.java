/*
 * When the remote-config fetch task completes, the "maintanance" entry is parsed as JSON. With
 * checkTimers set, its timers are copied into GameState, and the app either opens the Maintenance
 * screen or shows the not-connected alert. A failed task or invalid JSON also shows that alert.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.gardevia.R;
import com.gardevia.activity.Maintenance;
import com.gardevia.activity.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.GameState;

/**
 * Handles the maintenance check for the splash screen, depending on task.isSuccessful() and the "maintanance"
 * JSON.
 */
public class SplashMaintenanceCallback implements OnCompleteListener<Boolean> {

    private final SplashScreen screen;
    /**
     * When false, valid JSON is only parsed: no timers are copied, no screen opens and no popup
     * appears.
     */
    private final boolean checkTimers;

    public SplashMaintenanceCallback(SplashScreen screen, boolean checkTimers) {
        this.screen = screen;
        this.checkTimers = checkTimers;
    }


    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // If the string is not valid JSON, the exception is printed and the not-connected alert
            // is shown.
            try {
                JSONObject maintenanceObj = new JSONObject(screen.remoteConfig.getString("maintanance"));
                if (checkTimers) {
                    // A missing key leaves the earlier GameState value in place, so values from a
                    // previous check still count in the test below.
                    if (maintenanceObj.has("StartAfterTimer")) {
                        GameState.startAfterTimer = maintenanceObj.getLong("StartAfterTimer");
                    }
                    if (maintenanceObj.has("RemoveAfterTimer")) {
                        GameState.removeAfterTimer = maintenanceObj.getLong("RemoveAfterTimer");
                    }
                    // Maintenance is entered only when the start timer is exactly 0 and the remove
                    // timer is positive. For example, 0 and 3600 opens Maintenance, while 10 and
                    // 3600 shows the alert.
                    if (GameState.startAfterTimer == 0 && GameState.removeAfterTimer > 0) {
                        GameState.maintenance = true;
                        Intent intent = new Intent(screen, Maintenance.class);
                        screen.startActivity(intent);
                        screen.overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                        // Finishing the splash screen removes it from the back stack, so leaving
                        // Maintenance does not return to it.
                        screen.finish();
                    } else {
                        SplashScreen.showAlertPopup(screen,
                                screen.getString(R.string.alert),
                                screen.getString(R.string.not_connect),
                                screen.getString(R.string.btn_ok));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SplashScreen.showAlertPopup(screen,
                        screen.getString(R.string.alert),
                        screen.getString(R.string.not_connect),
                        screen.getString(R.string.btn_ok));
            }
        } else {
            SplashScreen.showAlertPopup(screen,
                    screen.getString(R.string.alert),
                    screen.getString(R.string.not_connect),
                    screen.getString(R.string.btn_ok));
        }
    }
}
