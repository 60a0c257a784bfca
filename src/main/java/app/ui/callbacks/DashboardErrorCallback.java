package app.ui.callbacks;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import c.a.c.p.a_2;
import c.a.c.t;

public class DashboardErrorCallback implements a_2 {
    public final Dashboard dashboard;

    public DashboardErrorCallback(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * On failure, closes the loader and shows a generic error alert; the error details are not
     * shown.
     */
    @Override
    public void a(t error) {
        error.toString();
        this.dashboard.loader.dismiss();
        this.dashboard.showAlertDialog(this.dashboard.getString(R.string.alert), this.dashboard.getString(R.string.err_msg), this.dashboard.getString(R.string.btn_ok));
    }
}
