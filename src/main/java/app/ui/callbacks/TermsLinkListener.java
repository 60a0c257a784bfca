/*
 * Opens the terms and conditions link on click. After the click sound, the Dashboard activity
 * starts an ACTION_VIEW intent for the URI held in the term_condition_link string resource.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;

import java.util.Objects;

public class TermsLinkListener implements View.OnClickListener {
    private final Dashboard dashboard;

    public TermsLinkListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.adManager.playClickSound();

        Activity activity = this.dashboard;
        // requireNonNull throws NullPointerException right away if the listener was built without
        // a dashboard.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(R.string.term_condition_link))));
    }
}
