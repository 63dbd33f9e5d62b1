package com.melsanor.support.media.camera.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.library.base.BaseActivity;

import java.io.File;

/**
 * Takes one photo with the device's camera app: the photo is written to a new file in the app's
 * cache, and its path goes back to the caller as SYSTEM_CAMERA_IMAGE (RESULT_OK). Cancelling, or no
 * photo written, gives RESULT_CANCELED.
 */
public class CameraSystemActivity extends BaseActivity {
    static final int REQUEST_CAPTURE = 0x6373;
    static final String KEY_PATH = "camera_photo_path";

    private String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PATH);
            return;
        }
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File photo = photoPath == null ? null : new File(photoPath);
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("SYSTEM_CAMERA_IMAGE", photoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
