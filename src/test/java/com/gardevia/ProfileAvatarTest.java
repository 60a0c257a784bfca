package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

public class ProfileAvatarTest extends SocialLobby {

    /** Own profile, edit picture (storage permission granted), the avatar option: the catalogue. */
    private ProfileScreen avatars(Dashboard dashboard) {
        // Both storage permissions are granted first, because the test expects the avatar dialog
        // to open with no permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        tap(dashboard.findViewById(R.id.profile_frm));
        ProfileScreen profile = awaitScreen(ProfileScreen.class, 10000);
        tap(profile.editAvatarButton);
        assertTrue(profile.uploadDialog.isShowing());
        tap(profile.uploadDialog.findViewById(R.id.image3));
        // The avatar dialog is created only after the tap, so it is checked for null before
        // checking whether it shows.
        assertTrue(runUntil(() -> profile.avatarDialog != null && profile.avatarDialog.isShowing(), 10000));
        return profile;
    }

    @Test
    public void aFreeAvatarBecomesThePicture() {
        ProfileScreen profile = avatars(lobby());
        Dialog dialog = profile.avatarDialog;
        // Row 1 is expected to read as free; row 4 in the next test carries a price.
        assertEquals(8, profile.avatarAdapter.getItemCount());
        assertEquals(profile.getString(R.string.free), ((TextView) row(profile.avatarRecycler, 1).findViewById(R.id.ammount)).getText().toString());
        long gold = me().gold;
        tap(row(profile.avatarRecycler, 1).findViewById(R.id.profile_pic));
        // Row 1 gives "img/avatar/2.png": the saved path uses the position plus one.
        assertTrue(runUntil(() -> "img/avatar/2.png".equals(me().picture), 10000));
        assertFalse(dialog.isShowing());
        assertEquals("img/avatar/2.png", PrefrenceManager.getProfilePic());
        assertEquals(gold, me().gold);
    }

    @Test
    public void aPricedAvatarCostsItsGoldOnce() {
        ProfileScreen profile = avatars(lobby());
        long gold = me().gold;
        assertEquals(PrefrenceManager.formatNumber(500), ((TextView) row(profile.avatarRecycler, 4).findViewById(R.id.ammount)).getText().toString());
        tap(row(profile.avatarRecycler, 4).findViewById(R.id.profile_pic));
        assertTrue(runUntil(() -> "img/avatar/5.png".equals(me().picture), 10000));
        assertEquals(gold - 500, me().gold);

        // Opens the catalogue again the same way; the avatar already bought must now read as free,
        // so picking it again would not charge.
        tap(profile.editAvatarButton);
        tap(profile.uploadDialog.findViewById(R.id.image3));
        assertTrue(runUntil(() -> profile.avatarDialog.isShowing(), 10000));
        assertEquals(profile.getString(R.string.free), ((TextView) row(profile.avatarRecycler, 4).findViewById(R.id.ammount)).getText().toString());
    }
}
