/*
 * Handles a tap on one language flag. When the chosen code differs from the stored one, it shows
 * only that flag and saves the code in preferences. It then sends a profile update, closes the
 * language dialog, wraps the locale and restarts the dashboard. Finally it logs an analytics event
 * and schedules a LanguageChangeRunnable. index must be valid for both languageCodes and views.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;
import app.locale.LocaleContextWrapper;
import app.network.GameState;

/**
 * Event listener for pressing a flag.
 */
public class LanguageClickListener implements View.OnClickListener{
    /**
     * The associated dashboard.
     */
    public final Dashboard dashboard;
    /**
     * The flag to show.
     */
    public final int index;
    /**
     * The flag views.
     */
    public final ImageView[] views;

    /**
     * Creates a new listeners.
     *
     * @param dashboard the dashboard
     * @param index the view to show
     * @param views the views to adapt
     */
    public LanguageClickListener(Dashboard dashboard, int index, ImageView views[]){
        this.dashboard = dashboard;
        this.index = index;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        dashboard.adManager.playClickSound();
        // Tapping the language that is already current does nothing beyond the click sound.
        if (!PrefrenceManager.getLanguageCode().equals(dashboard.languageCodes[index])) {
            for (int i = 0; i < views.length; i++) {
                // Exactly one flag stays visible: the one at index, with every other flag set to
                // GONE.
                views[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
            String selectedCode = dashboard.languageCodes[index];
            // commit writes the code synchronously, so it is already stored when the profile
            // update is built on the next line.
            PrefrenceManager.editor.putString("LANGUAGECODE", selectedCode).commit();
            GameMessageSender.sendUserProfileUpdate(PrefrenceManager.getUserData());
            String languageCode = dashboard.languageCodes[index];
            Dialog languageDialog = dashboard.languageDialog;
            if (languageDialog != null && languageDialog.isShowing()) {
                dashboard.languageDialog.dismiss();
            }
            PrefrenceManager.editor.putString("LANGUAGECODE", languageCode).commit();
            LocaleContextWrapper.wrap(dashboard, languageCode);
            // restart the screen in a new, cleared task
            dashboard.startActivity(dashboard.getIntent().addFlags(268468224));
            String currentCode = PrefrenceManager.getLanguageCode();
            Bundle bundle = new Bundle();
            // The event records the code read back from preferences after the commits.
            bundle.putString("lc", currentCode);
            GameState.analytics.logEvent("LanguageUpdate", bundle);
            // A new Handler posts to the current thread's looper, so the runnable runs 500 ms
            // later on that thread.
            new Handler().postDelayed(new LanguageChangeRunnable(dashboard), 500L);
        }
    }
}
