/*
 * Dexter permission-request error callback for the profile screen that does nothing on error; the
 * screen argument is not kept.
 */
package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class ProfilePermissionErrorListener implements PermissionRequestErrorListener {
    public ProfilePermissionErrorListener(ProfileScreen profileScreen) {
    }

    @Override
    public void onError(DexterError error) {
    }
}
