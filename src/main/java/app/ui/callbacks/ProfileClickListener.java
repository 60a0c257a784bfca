/*
 * Plays the click sound and then closes the ProfileScreen's upload dialog through
 * PrefrenceManager.dismissDialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

public class ProfileClickListener implements View.OnClickListener {
    public final ProfileScreen screen;
    public ProfileClickListener(ProfileScreen screen) { this.screen = screen; }
    @Override public void onClick(View v) { screen.sessionHelper.playClickSound(); PrefrenceManager.dismissDialog(screen.uploadDialog); }
}
