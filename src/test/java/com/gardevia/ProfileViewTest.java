/*
 * Checks that the lobby's profile button opens the player's own profile: their name, their unique
 * id at the end of its text, a visible picture edit button, no message layout and an enabled first
 * icon.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.ProfileScreen;

import stubs.server.Player;

public class ProfileViewTest extends SocialLobby {

    @Test
    public void theLobbysProfileButtonShowsTheOwnProfile() {
        Dashboard dashboard = lobby();
        tap(dashboard.findViewById(R.id.profile_frm));
        ProfileScreen profile = awaitScreen(ProfileScreen.class, 10000);
        Player me = me();
        assertEquals(me.name, profile.infoTexts[0].getText().toString());
        // Only the end is compared, since the id text may carry a label before the id itself.
        assertTrue(profile.uniqueIdText.getText().toString().endsWith(me.uniqueId));
        assertEquals(View.VISIBLE, profile.editAvatarButton.getVisibility());
        assertEquals(View.GONE, profile.messageLayout.getVisibility());
        assertTrue(profile.iconImages[0].isEnabled());
    }
}
