/*
 * Dexter callback for the multiple permissions requested by ProfileScreen. A rationale request is
 * passed straight back to Dexter. When every permission is granted, it builds and sizes the
 * profile picture upload dialog and stores it on the screen's uploadDialog field. The dialog wires
 * three picture options and a close button to their listeners. The permanent-denial check runs as
 * a separate test after the grant branch. When it holds, an alert offers to open app settings.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import app.network.FontLoader;

public class ProfilePermissionListener implements MultiplePermissionsListener {

    /**
     * Owning screen; it supplies the sizing helpers, resources and the shared uploadDialog field
     * that this listener reads and replaces.
     */
    public final ProfileScreen profileScreen;

    public ProfilePermissionListener(ProfileScreen _ProfileScreen) {
        profileScreen = _ProfileScreen;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Continuing at once, with no custom explanation, lets the system permission prompt appear
        // again.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // A dialog that is already showing is left alone. Otherwise a new one replaces
            // whatever was stored, so repeated grants never stack two upload dialogs.
            if (profileScreen.uploadDialog == null || !profileScreen.uploadDialog.isShowing()) {
                profileScreen.uploadDialog = new Dialog(profileScreen, R.style.DailogTheme);
                profileScreen.uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                profileScreen.uploadDialog.setContentView(R.layout.changed_profile);
                // Because the dialog is not cancelable, back or outside touches do not dismiss it;
                // only the listeners wired below can act on it.
                profileScreen.uploadDialog.setCancelable(false);
                profileScreen.uploadDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                View localView1 = profileScreen.uploadDialog.findViewById(R.id.background);
                // These casts require the changed_profile layout to place background, title, close
                // and center_linear directly inside a FrameLayout; any other parent type throws
                // ClassCastException.
                FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) localView1.getLayoutParams();
                backgroundParams.width = profileScreen.scaled(746);
                backgroundParams.height = profileScreen.scaled(418);
                TextView title = (TextView) profileScreen.uploadDialog.findViewById(R.id.title);
                FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) title.getLayoutParams();
                // Integer arithmetic that multiplies before dividing; for example, a
                // realScreenHeight of 1440 gives a top margin of 20 * 1440 / 720 = 40.
                titleParams.topMargin = 20 * profileScreen.sizeScaler.realScreenHeight / 720;
                // Text size is set in raw pixels, so the scaled height value is used as is, with
                // no further density scaling.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, profileScreen.sizeScaler.scaleFloatHeight(44));
                title.setTypeface(FontLoader.boogalooTypeface);
                ImageView close = (ImageView) profileScreen.uploadDialog.findViewById(R.id.close);
                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
                closeParams.width = profileScreen.scaled(66);
                closeParams.height = profileScreen.scaled(68);
                closeParams.topMargin = profileScreen.scaled(20);
                // The right margin is sized with scaleTo1280, while the close button's size and
                // top margin come from scaled.
                closeParams.rightMargin = profileScreen.sizeScaler.scaleTo1280(12);
                View localView2 = profileScreen.uploadDialog.findViewById(R.id.center_linear);
                FrameLayout.LayoutParams dailyParams = (FrameLayout.LayoutParams) localView2.getLayoutParams();
                dailyParams.height = profileScreen.scaled(295);
                dailyParams.width = profileScreen.scaled(700);
                dailyParams.topMargin = profileScreen.scaled(80);
                profileScreen.uploadDialog.findViewById(R.id.center_linear).setPadding(profileScreen.sizeScaler.scaleTo1280(20), 0, profileScreen.sizeScaler.scaleTo1280(20), 0);
                ImageView[] options = new ImageView[3];
                TextView[] optionDetails = new TextView[3];
                // option views are looked up by id name: image1..image3 and name1..name3
                for (int i = 0; i < 3; i++) {
                    // Ids are resolved by name at runtime, so the layout must define image1 to
                    // image3 and name1 to name3. A missing name resolves to no view, and the
                    // layout-params cast below then fails.
                    options[i] = (ImageView) profileScreen.uploadDialog.findViewById(profileScreen.getResources().getIdentifier("image" + (i + 1), "id", profileScreen.getPackageName()));
                    optionDetails[i] = (TextView) profileScreen.uploadDialog.findViewById(profileScreen.getResources().getIdentifier("name" + (i + 1), "id", profileScreen.getPackageName()));
                    // Option images must sit inside a LinearLayout, unlike the views above, for
                    // this cast to hold.
                    LinearLayout.LayoutParams optionParams = (LinearLayout.LayoutParams) options[i].getLayoutParams();
                    optionParams.width = profileScreen.scaled(168);
                    optionParams.height = profileScreen.scaled(176);
                    optionDetails[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, profileScreen.sizeScaler.scaleFloatHeight(34));
                    optionDetails[i].setTypeface(FontLoader.boogalooTypeface);
                    // Each option listener receives its loop index, so image1 maps to 0 and image3
                    // maps to 2.
                    options[i].setOnClickListener(new ProfileOptionClickListener(profileScreen, i));
                }
                close.setOnClickListener(new ProfileClickListener(profileScreen));
                title.setText(profileScreen.getString(R.string.profile_pic));
                // The dialog is shown only after all views are sized and wired.
                PrefrenceManager.showDialog(profileScreen.uploadDialog);
            }
        }
        // This is a separate check, not an else branch, so it is evaluated even after the grant
        // branch has run.
        if (report.isAnyPermissionPermanentlyDenied()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(profileScreen);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            // Both buttons get listeners bound to the same screen, which handle opening settings
            // or cancelling.
            builder.setPositiveButton("GOTO SETTINGS", new OpenSettingsClickListener(profileScreen));
            builder.setNegativeButton("Cancel", new SettingsCancelClickListener(profileScreen));
            builder.show();
        }
    }
}
