package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

public class ProfileNameTest extends SocialLobby {

    @Test
    public void aNewNameIsSavedAndShownInTheLobbyAndAnEmptyOneIsRefused() {
        Dashboard dashboard = lobby();
        String oldName = me().name;
        tap(dashboard.findViewById(R.id.profile_frm));
        ProfileScreen profile = awaitScreen(ProfileScreen.class, 10000);
        tap(profile.iconImages[0]);
        Dialog dialog = profile.editNameDialog;
        assertTrue(dialog.isShowing());
        EditText field = dialog.findViewById(R.id.editname);
        assertEquals(oldName, field.getText().toString());

        field.setText("");
        tap(dialog.findViewById(R.id.yes));
        assertEquals("Please Enter Valid Name without Special Character!", ShadowToast.getTextOfLatestToast());
        // Lets the toast and the tap settle before checking that the refused dialog is still open.
        run(1000);
        assertTrue(dialog.isShowing());
        assertEquals(oldName, me().name);

        field.setText("Rummy Ace");
        tap(dialog.findViewById(R.id.yes));
        assertTrue(runUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("Rummy Ace", me().name);
        assertEquals("Rummy Ace", profile.infoTexts[0].getText().toString());
        assertEquals("Rummy Ace", PrefrenceManager.getUserName());

        tap(profile.closeButton);
        assertTrue(profile.isFinishing());
        // Finishing the profile does not resume the lobby here, so the resume is called by hand;
        // the lobby shows the new name only after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        assertEquals("Rummy Ace", ((TextView) dashboard.findViewById(R.id.user_name)).getText().toString());
    }
}
