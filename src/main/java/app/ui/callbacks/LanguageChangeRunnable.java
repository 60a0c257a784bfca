package app.ui.callbacks;

import com.gardevia.activity.Dashboard;

/**
 * Posted 500 ms after a new language is picked (LanguageClickListener). By then the dashboard has
 * been started again in the new language in a fresh task; this closes the old one if it is still
 * open.
 */
public class LanguageChangeRunnable implements Runnable {

    public final Dashboard dashboard;

    public LanguageChangeRunnable(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        if (!dashboard.isFinishing())
            dashboard.finish();
    }
}
