package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import stubs.server.StandInServer;

/** The app decodes the cropped picture with ImageDecoder, which needs Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest extends SocialLobby {

    @Test
    public void aPickedPhotoIsCroppedUploadedAndBecomesThePicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        tap(lobby().findViewById(R.id.profile_frm));
        ProfileScreen profile = awaitScreen(ProfileScreen.class, 10000);
        tap(profile.editAvatarButton);
        tap(profile.uploadDialog.findViewById(R.id.image1));

        // Takes the first activity the profile started for a result, which must be the chooser.
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        assertEquals(1001, gallery.requestCode);
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The photo is written to the profile's cache directory and handed back as a file URI, as
        // a gallery pick would return one.
        File file = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is matched to the request by the intent that started it.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // Handing back the photo must make the profile start the cropper next, with request code
        // 203.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // Running the cropper through its setup is enough for it to finish by itself with a
        // result, as the next check asserts.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and result intent are passed back, so the profile gets
        // exactly what the cropper produced.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Decoding, uploading and saving take longer than the other steps, hence the longer wait.
        assertTrue(runUntil(() -> me().picture.startsWith("upload/"), 20000));
        assertNotNull(StandInServer.uploadedPicture(me().picture));
        assertEquals(me().picture, PrefrenceManager.getProfilePic());
    }
}
