/*
 * Handles the profile JSON that comes back from a Facebook Graph request after login. It switches
 * the first login label to the log-out text and saves the access token. It then replaces the
 * stored login data with the Facebook id, name, picture URL and optional email, sends the profile
 * and starts an asynchronous friends request. All stored values go through PrefrenceManager's
 * static setters, which other screens read too.
 */
package app.ui.callbacks;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.gardevia.activity.LogIn;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.network.GameState;

/**
 * Facebook GraphRequest callback that stores the user's Facebook profile
 * in PrefrenceManager, sends the profile and requests the friend list.
 */
public class LogInFacebookCallback implements GraphRequest.GraphJSONObjectCallback {
    /**
     * Login result whose access token is read three times: for storage, for the picture URL and at
     * the start of the callback.
     */
    public final LoginResult result;
    /**
     * Outer callback; its logIn field is the activity whose labels and string resources are used
     * here.
     */
    public final LogIn.Callback parent;

    public LogInFacebookCallback(LogIn.Callback callback, LoginResult loginResult) {
        this.parent = callback;
        this.result = loginResult;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        jsonObject.toString();
        response.toString();
        this.result.getAccessToken().getToken();
        // Runs before the try block, so the label reads log-out and the token is saved even when
        // the JSON later fails to parse.
        this.parent.logIn.loginLabels[0].setText(this.parent.logIn.getString(com.gardevia.R.string.log_out));
        PrefrenceManager.setFacebookToken(this.result.getAccessToken().getToken());

        try {
            // A missing "id" throws here, before any stored value is cleared, so the old profile
            // survives intact.
            String photoUrl = "https://graph.facebook.com/"
                    + jsonObject.getString("id")
                    + "/picture?type=large&access_token="
                    + this.result.getAccessToken().getToken();

            // Clear previously stored profile data
            PrefrenceManager.setAltLoginId("");
            PrefrenceManager.setLoginType("");
            PrefrenceManager.setUserName("");
            PrefrenceManager.setProfilePic("");

            // Store the Facebook profile data
            PrefrenceManager.setLoginType(GameState.facebookLoginType);
            PrefrenceManager.setFacebookId(jsonObject.getString("id"));
            // A missing "name" throws only after the clears and the new login type and id are
            // stored, leaving user name and picture empty and skipping the send and the friends
            // request.
            PrefrenceManager.setUserName(jsonObject.getString("name"));
            PrefrenceManager.setProfilePic(photoUrl);

            // Email is optional; when it is absent the previously stored email is left as it was,
            // since the clears above never touch it.
            if (jsonObject.has("email")) {
                PrefrenceManager.setEmail(jsonObject.getString("email"));
            }

            GameMessageSender.sendProfile();

            // Fetch the list of friends for the logged-in Facebook user
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    jsonObject.getString("id") + "/friends",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            response.toString();
                        }
                    });
            // executeAsync returns at once; the friends response reaches the inner callback later,
            // after onCompleted has finished.
            request.executeAsync();

        } catch (JSONException e) {
            // A JSON failure is only logged; preferences already written before the throw are not
            // rolled back.
            e.printStackTrace();
        }
    }
}
