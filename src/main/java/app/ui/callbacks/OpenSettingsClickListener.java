package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.gardevia.activity.ProfileScreen;

/**
 * "GOTO SETTINGS" of the permission alert: opens this app's settings page. It returns under
 * request code 101, where ProfileScreen.onActivityResult checks the storage permission again.
 */
public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final ProfileScreen screen;

    public OpenSettingsClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", screen.getPackageName(), null));
        screen.startActivityForResult(intent, 101);
    }
}
