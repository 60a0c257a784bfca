/*
 * Volley error callback for a dashboard request. It dismisses the dashboard loader and shows a
 * generic alert with err_msg and an OK button. The error details never reach the user.
 */
package app.ui.callbacks;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DashboardErrorCallback implements Response.ErrorListener {
    public final Dashboard dashboard;

    public DashboardErrorCallback(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.toString();
        this.dashboard.loader.dismiss();
        this.dashboard.showAlertDialog(this.dashboard.getString(R.string.alert), this.dashboard.getString(R.string.err_msg), this.dashboard.getString(R.string.btn_ok));
    }
}
