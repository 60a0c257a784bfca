package app.ui.callbacks;

import com.gardevia.activity.Dashboard;

import org.json.JSONObject;

import c.a.c.p.b_2;

public class DashboardJsonCallback implements b_2 {
    public final Dashboard dashboard;
    public DashboardJsonCallback(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * On success, closes the loader and passes the response's JSON text to showMoreGames. The cast
     * throws if the response is not a JSONObject.
     */
    @Override
    public void a(Object response) {
        JSONObject responseJson = (JSONObject) response;
        responseJson.toString();
        this.dashboard.loader.dismiss();
        this.dashboard.showMoreGames(responseJson.toString());
    }

}
