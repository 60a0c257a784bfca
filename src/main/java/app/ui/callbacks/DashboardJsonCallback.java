/*
 * Volley success callback for a dashboard request. It dismisses the loader and passes the JSON
 * text to showMoreGames.
 */
package app.ui.callbacks;

import com.gardevia.activity.Dashboard;

import org.json.JSONObject;

import com.android.volley.Response;

public class DashboardJsonCallback implements Response.Listener {
    public final Dashboard dashboard;
    public DashboardJsonCallback(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException if the request delivers anything other than a
        // JSONObject.
        JSONObject responseJson = (JSONObject) response;
        responseJson.toString();
        this.dashboard.loader.dismiss();
        this.dashboard.showMoreGames(responseJson.toString());
    }

}
