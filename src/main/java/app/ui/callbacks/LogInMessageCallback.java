/*
 * Handles login screen messages by message.what. 1001 is a login reply whose data fields are saved
 * to preferences before the screen hands off and finishes; 1118 shows a reconnecting loader; 1058,
 * 1063 and 1067 dismiss the loader. Other codes are ignored, and false is always returned, so the
 * Handler's own handleMessage also runs.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.LogIn;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInMessageCallback implements Handler.Callback {
    private final LogIn logIn;

    public LogInMessageCallback(LogIn logIn) {
        this.logIn = logIn;
    }

    @Override
    public boolean handleMessage(Message message) {
        int i = message.what;
        if (i == 1001) {
            // The loader is dismissed before parsing, so it closes even when the reply is
            // malformed and the screen stays open.
            this.logIn.loader.dismiss();
            try {
                // All fields are read first, so a missing key throws before anything is saved,
                // and onLoggedIn is skipped.
                JSONObject jSONObject = new JSONObject(message.obj.toString()).getJSONObject("data");
                String userId = jSONObject.getString("_id");
                String userName = jSONObject.getString("pn");
                String profilePic = jSONObject.getString("pp");
                String loginType = jSONObject.getString("ult");
                long gold = jSONObject.getLong("gold");
                String facebookId = jSONObject.getString("fid");
                PrefrenceManager.setUserId(userId);
                PrefrenceManager.setUserName(userName);
                PrefrenceManager.setProfilePic(profilePic);
                PrefrenceManager.setLoginType(loginType);
                PrefrenceManager.setGold(gold);
                PrefrenceManager.setFacebookId(facebookId);
                // The raw reply text, not the parsed data object, is kept for onLoggedIn.
                this.logIn.responseData = message.obj.toString();
                this.logIn.onLoggedIn();
                // Runs only when parsing succeeded.
                this.logIn.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (i != 1118) {
            switch (i) {
                case 1058:
                case 1063:
                case 1067:
                    this.logIn.loader.dismiss();
                    break;
            }
        } else {
            this.logIn.loader.show();
            this.logIn.loader.setMessage(this.logIn.getString(R.string.reconnecting_msg));
        }
        return false;
    }
}
