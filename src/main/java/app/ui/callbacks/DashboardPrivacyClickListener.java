/*
 * Plays the dashboard's click sound, then opens the privacy_policy_link string as a URI with
 * ACTION_VIEW in whichever app handles it.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

public class DashboardPrivacyClickListener implements View.OnClickListener {
    private final Dashboard dashboard;

    public DashboardPrivacyClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        dashboard.adManager.playClickSound();
        dashboard.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dashboard.getString(R.string.privacy_policy_link))));
    }
}
