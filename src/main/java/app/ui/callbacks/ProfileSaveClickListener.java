package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

/**
 * ProfileSaveClickListener
 * Listener that closes the edit name dialog
 */
public class ProfileSaveClickListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public ProfileSaveClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    /**
     * called on click, dismisses the edit name dialog
     */
    public void onClick(View v) {
        // Nothing is stored here. The click only plays feedback and closes the edit name dialog
        // through the PrefrenceManager helper.
        screen.sessionHelper.playClickSound();
        PrefrenceManager.dismissDialog(screen.editNameDialog);
    }
}
