package app.ui.callbacks;

import android.content.DialogInterface;

import com.gardevia.activity.ProfileScreen;

/**
 * "Cancel" of the permission alert: closes the alert; the screen argument is not kept.
 */
public class SettingsCancelClickListener implements DialogInterface.OnClickListener {
    public SettingsCancelClickListener(ProfileScreen screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
