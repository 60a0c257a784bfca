/*
 * Dismisses the profile screen's secondaryDialog on click, after playing the click sound through
 * its sessionHelper.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ProfileScreen;

public class ProfileDismissListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public ProfileDismissListener(ProfileScreen profileScreen) {
        this.screen = profileScreen;
    }

    @Override
    public void onClick(View v) {
        this.screen.sessionHelper.playClickSound();
        // This dialog is an instance field of the screen, unlike the static dialogs used by the
        // dashboard and Hollywood listeners.
        this.screen.secondaryDialog.dismiss();
    }
}
