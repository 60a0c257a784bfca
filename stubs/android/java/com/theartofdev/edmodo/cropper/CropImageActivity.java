// Stand-in for Android Image Cropper (com.theartofdev.edmodo.cropper.CropImageActivity, not served): no
// crop UI. It decodes the image given in "CROP_IMAGE_EXTRA_BUNDLE" ("CROP_IMAGE_EXTRA_SOURCE" Uri,
// "CROP_IMAGE_EXTRA_OPTIONS"), cuts the largest centred rectangle of the options' aspect ratio (when
// fixAspectRatio is set), saves it as a JPEG in the cache folder and finishes at once with RESULT_OK and
// a CropImage.ActivityResult holding the file's Uri; on failure with
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error. Needs its <activity> entry in the manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle != null ? (Uri) bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE") : null;
        CropImageOptions options = bundle != null ? (CropImageOptions) bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS") : null;
        if (options == null) {
            options = new CropImageOptions();
        }
        Intent data = new Intent();
        try {
            Uri cropped = crop(source, options);
            data.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(source, cropped, null));
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.fixAspectRatio) {
            // The widest width:height = X:Y rectangle inside the image, centred.
            if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                width = (int) ((long) height * options.aspectRatioX / options.aspectRatioY);
            } else {
                height = (int) ((long) width * options.aspectRatioY / options.aspectRatioX);
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
