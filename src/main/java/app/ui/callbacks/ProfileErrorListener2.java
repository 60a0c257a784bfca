package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Permission request errors are ignored, and the constructor argument is not kept.
 */
public class ProfileErrorListener2 implements PermissionRequestErrorListener {
    public ProfileErrorListener2(ProfileScreen profileScreen) {
    }

    @Override
    public void onError(DexterError error) {
    }
}
