/*
 * Runs an image cropping screen. It reads a source Uri and crop options from the launching intent
 * and loads the image into the crop view, asking for storage read permission first when needed. It
 * then returns the outcome to the caller as an activity result. Loading and saving run
 * asynchronously, and their completions arrive through the two view listeners, which are attached
 * only between onStart and onStop. Results are set through finishWithResult or cancel, giving
 * RESULT_OK, code 204 or RESULT_CANCELED, and finishWithResult adds crop details to the result
 * intent.
 */
package com.melsanor.business.common.crop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.storage2.CacheDirs;

import com.library.base.BaseActivity;
import com.melsanor.business.widget.R;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageOptions;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.util.PadLayoutUtil;

import java.io.File;
import java.io.IOException;

import permission.PermissionGroups;

/**
 * CropImageActivity 裁减图片组件
 *
 */
public class CropImageActivity extends BaseActivity implements
        CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener, View.OnClickListener {

    /**
     * Looked up in initView and then used by handleIntent and the listeners, so initView must run
     * first.
     */
    public CropImageView cropImageView;
    public Uri sourceUri;
    /**
     * Read from the intent and dereferenced by the click, load and save handlers without a null
     * check, so the launching intent has to supply it.
     */
    public CropImageOptions cropOptions;

    @Override
    public void initView() {
        cropImageView = findViewById(R.id.cropImageView);
        // The rotate labels are glyphs from the bundled icon font and only render as icons with
        // this typeface, so change the text and the typeface together.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "font/fontello.ttf");
        TextView leftRotateTextView = findViewById(R.id.tv_rotate_left_image);
        TextView rightRotateTextView = findViewById(R.id.tv_rotate_right_image);
        leftRotateTextView.setTypeface(typeface);
        rightRotateTextView.setTypeface(typeface);
        leftRotateTextView.setText("\ue81f");
        rightRotateTextView.setText("\ue820");

        ((TextView) findViewById(R.id.left_rotate_title)).setText(getString(com.melsanor.i18n.R.string.left_rotate));
        ((TextView) findViewById(R.id.right_rotate_title)).setText(getString(com.melsanor.i18n.R.string.right_rotate));
        ((TextView) findViewById(R.id.tv_cancel)).setText(getString(com.melsanor.i18n.R.string.Cancel));
        ((TextView) findViewById(R.id.tv_save)).setText(getString(com.melsanor.i18n.R.string.Done));
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_rotate_left).setOnClickListener(this);
        findViewById(R.id.ll_rotate_right).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the back press as a cancellation, so the caller sees RESULT_CANCELED.
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowInsetsUtil.setDarkStatusBar(window);
        WindowInsetsUtil.disableNavigationBarContrast(window);
        setContentView(R.layout.crop_image_activity);
        View rootView = findViewById(R.id.root);
        PadLayoutUtil.adjustRoot(rootView, true, true);
        // initView must run before handleIntent, because handleIntent may call setImageUriAsync on
        // the view that initView finds.
        initView();
        handleIntent(savedInstanceState);
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached here and cleared in onStop, so load and crop callbacks reach this activity only
        // while it is started.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_rotate_left) {
            // Left and right rotation share one step size with opposite signs; with
            // rotationDegrees 90, left turns by -90 and right by +90.
            rotateImage(-cropOptions.rotationDegrees);
        } else if (id == R.id.ll_rotate_right) {
            rotateImage(cropOptions.rotationDegrees);
        } else if (id == R.id.tv_cancel) {
            cancel();
        } else if (id == R.id.tv_save) {
            saveCroppedImage(getApplicationContext());
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Called when saveCroppedImageAsync completes; the view's result uri, error and sample
        // size go straight into the activity result.
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            // Runs after a successful load and applies the optional starting crop rect and
            // rotation from the options.
            if (cropOptions.initialCropWindowRectangle != null) {
                cropImageView.setCropRect(cropOptions.initialCropWindowRectangle);
            }
            // -1 means no initial rotation; 0 or any larger value is applied, so 90 turns the
            // loaded image by 90 degrees.
            if (cropOptions.initialRotation > -1) {
                cropImageView.setRotatedDegrees(cropOptions.initialRotation);
            }
        } else {
            // A load failure ends the screen at once with code 204, a null uri and sample size 1.
            finishWithResult(null, error, 1);
        }
    }

    /**
     * Compress and save the cropped image to a file.<br>
     * Will save to the Uri in options.<br>
     * If no Uri, then will create a temp file in the pictures cache directory.<br>
     * If the crop view reports the image as already cropped, the source Uri is returned as is.
     */
    public void saveCroppedImage(Context mContext) {
        // With noOutputImage set, nothing is written; the caller gets RESULT_OK and a null uri but
        // still receives the crop points, rect and rotation.
        if (cropOptions.noOutputImage) {
            finishWithResult(null, null, 1);
        } else if (cropImageView.isAlreadyCropped()) {
            // The source uri is returned without re-encoding the image.
            finishWithResult(sourceUri, null, 1);
        } else {
            Uri outputUri = getOutputUri(mContext);
            // Uri.EMPTY here means no output file could be created. The activity then finishes
            // with an error result.
            if (outputUri.equals(Uri.EMPTY)) {
                finishWithResult(null, new IOException("Could not create output file"), 1);
                return;
            }
            // Returns at once; the saved uri arrives later in onCropImageComplete.
            cropImageView.saveCroppedImageAsync(
                    outputUri,
                    cropOptions.outputCompressFormat,
                    cropOptions.outputCompressQuality,
                    cropOptions.outputRequestWidth,
                    cropOptions.outputRequestHeight,
                    cropOptions.outputRequestSizeOptions);
        }
    }

    /**
     * Get Android uri to save the cropped image into.<br>
     * Use the given in options or create a temp file.
     */
    public Uri getOutputUri(Context mContext) {
        Uri outputUri = cropOptions.outputUri;
        // Uri.EMPTY in the options means no target was given, so a temp file is created in the
        // pictures cache directory.
        if (outputUri.equals(Uri.EMPTY)) {
            try {
                // The extension follows the compress format: JPEG gives .jpg, PNG gives .png, and
                // any other format gives .webp.
                String ext = cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg"
                        : cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                outputUri = Uri.fromFile(File.createTempFile("cropped_", ext, new File(CacheDirs.getPicturesDirPath(mContext))));
            } catch (Exception e) {
                // On failure outputUri stays Uri.EMPTY, and saveCroppedImage then finishes with an
                // IOException.
                e.printStackTrace();
            }
        }
        return outputUri;
    }

    /**
     * Create result intent to be set to calling activity.
     */
    public Intent getResultIntent(Uri uri, Exception error, int sampleSize) {
        // Points, rect and rotation are read from the view at finish time, so they reflect the
        // user's latest adjustments even in error results.
        CropImage.ActivityResult result =
                new CropImage.ActivityResult(
                        null,
                        uri,
                        error,
                        cropImageView.getCropPoints(),
                        cropImageView.getCropRect(),
                        cropImageView.getRotatedDegrees(),
                        sampleSize);
        Intent intent = new Intent();
        // The caller must read the result under this exact key.
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }

    /**
     * Read the source Uri and options from the intent and start loading the image,
     * requesting the read permission first when it is needed.
     */
    public void handleIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        cropOptions = intent.getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
        // This branch runs only on first creation; after re-creation the image is not requested
        // again from here.
        if (savedInstanceState == null) {
            if (sourceUri != null && !sourceUri.equals(Uri.EMPTY)) {
                if (CropImage.isReadPermissionRequired(this, sourceUri)) {
                    String[] permissions = new String[]{PermissionGroups.storage()};
                    // Request code 201 is matched in onRequestPermissionsResult, which resumes
                    // loading once permission is granted.
                    requestPermissions(permissions, 201);
                } else {
                    cropImageView.setImageUriAsync(sourceUri);
                }
            } else {
                // A missing or empty source finishes without setResult, so the caller gets the
                // default RESULT_CANCELED.
                finish();
            }
        }
    }

    /**
     * Rotate the image in the crop image view.
     */
    public void rotateImage(int degrees) {
        cropImageView.rotateImage(degrees);
    }

    public void finishWithResult(Uri uri, Exception error, int sampleSize) {
        // Any non-null error maps to 204 and no error maps to RESULT_OK; for example, a failed
        // save yields 204 with the exception in the intent.
        int resultCode = error == null ? RESULT_OK : 204;
        Intent resultIntent = getResultIntent(uri, error, sampleSize);
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * Cancel the current cropping process and handle it as cancelled.
     */
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Only the first grant result is checked; an empty array, as from an interrupted
            // request, counts as denial.
            if (sourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cropImageView.setImageUriAsync(sourceUri);
            } else {
                Toast.makeText(
                        this,
                        "Cancelling, required permissions are not granted",
                        Toast.LENGTH_LONG).show();
                // A denial ends the screen as a cancellation after the toast.
                cancel();
            }
        }
    }
}
