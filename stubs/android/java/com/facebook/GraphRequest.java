// Stand-in for the Facebook SDK (com.facebook.GraphRequest, facebook-core): Graph API requests answered
// on this machine from the local Facebook user of the stand-in LoginManager. "me" gives that user's id
// and name (limited to the "fields" parameter when one is set), "<id>/friends" an empty friend list;
// any other path answers a Graph error object. executeAsync posts the answer on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final AccessToken accessToken;
    public final String graphPath;
    public final Callback callback;
    public Bundle parameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", response -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built on the calling thread before anything is posted, and nothing is
        // returned; the SDK runs the request in the background and returns a
        // GraphRequestAsyncTask.
        final GraphResponse response = new GraphResponse(answer());
        MAIN.post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() {
        JSONObject json = new JSONObject();
        try {
            String userId = accessToken != null ? accessToken.getUserId() : null;
            if (userId == null) {
                // Errors come back as the response's JSON object, where the SDK would leave
                // getJSONObject() null and report the error through getError().
                return error("An active access token must be used to query information about the current user.");
            }
            if ("me".equals(graphPath) || userId.equals(graphPath)) {
                String fields = parameters.getString("fields");
                List<String> wanted = fields == null ? null : Arrays.asList(fields.split("\\s*,\\s*"));
                json.put("id", userId);
                if (wanted == null || wanted.contains("name")) {
                    json.put("name", LoginManager.userName(userId));
                }
                return json;
            }
            if (graphPath.equals(userId + "/friends") || "me/friends".equals(graphPath)) {
                json.put("data", new JSONArray());
                json.put("summary", new JSONObject().put("total_count", 0));
                return json;
            }
            return error("Unsupported get request: " + graphPath);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("code", 100));
    }
}
