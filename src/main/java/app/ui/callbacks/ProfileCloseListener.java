/*
 * Listener on the profile screen that plays the click sound and closes the report dialog through
 * PrefrenceManager.dismissDialog, without sending anything.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

public class ProfileCloseListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public ProfileCloseListener(ProfileScreen screen) {

        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.sessionHelper.playClickSound();
        PrefrenceManager.dismissDialog(this.screen.reportDialog);
    }
}
