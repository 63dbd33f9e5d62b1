/*
 * Shows one chosen image full screen before it is sent back. Edit opens the crop screen with
 * request code 101 on rawPath, and a successful crop replaces cropPath and reloads the preview.
 * Send returns cropPath unchanged when "original" is checked. Otherwise it compresses the image
 * first and returns the compressed file's path. The result goes in the "path" extra, which callers
 * read with getPathExtra.
 */
package com.melsanor.activity.common.photo.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;

import app.common.ImageCompressor;
import app.source.AuthGatewayFactory;

import com.google.android.material.appbar.AppBarLayout;
import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.melsanor.R;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.imagehandler.photoview.PhotoView;
import com.melsanor.support.imagehandler.photoview.PhotoViewEvents;
import com.melsanor.util.FileUtil;
import com.melsanor.util.WindowInsetsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import te.TitledContent;

public class PhotoChoosePreviewActivity extends BaseActivity
        implements PhotoViewEvents.OnViewTapListener {

    /**
     * Reads this screen's result in the caller's onActivityResult. A null intent yields null.
     */
    public static String getPathExtra(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getStringExtra("path");
    }

    public AppBarLayout appBarLayout;
    public PhotoView photoView;
    public View bottomBar;
    public TextView originalCheckView;

    public CropImage.ActivityBuilder cropBuilder;

    /**
     * rawPath is the crop input, while cropPath is both what the preview shows and what Send
     * returns.
     */
    public String rawPath;
    public String cropPath;
    /**
     * When false, the "original" toggle is hidden, so originalChecked stays false and Send always
     * compresses.
     */
    public boolean openOrigin;
    public boolean originalChecked;
    public boolean controlsVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_choose_preview);
        WindowInsetsUtil.setInsetsConsumer(bottomBar, (Consumer<Insets>) insets -> applyBottomInset(insets));

    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // Defaults to true when the extra is absent, so the "original" toggle is shown.
        openOrigin = intent.getBooleanExtra("openOrigin", true);
        rawPath = intent.getStringExtra("rawPath");
        cropPath = intent.getStringExtra("cropPath");
        // Optional, as Edit builds a default rectangular cropper when none is passed.
        cropBuilder = intent.getParcelableExtra("cropBuilder");
    }

    @Override
    public void initData() {
        super.initData();

        loadPreviewImage();
    }

    @Override
    public void initListener() {
        super.initListener();
        photoView.setOnViewTapListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        originalCheckView.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.preview_without_num));

        ((TextView) findViewById(R.id.tv_edit)).setText(getString(com.melsanor.i18n.R.string.Edit));
        originalCheckView = findViewById(R.id.tv_original);
        originalCheckView.setText(getString(com.melsanor.i18n.R.string.photo_image_original));
        ((TextView) findViewById(R.id.tv_send)).setText(getString(com.melsanor.i18n.R.string.send));

        appBarLayout = findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        photoView = findViewById(R.id.photoView);
        bottomBar = findViewById(R.id.rl_bottom);

        // Needs originalCheckView, which is assigned a few lines above, and the openOrigin value
        // from the intent.
        updateOriginalCheckbox();

    }

    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Each tap on the image flips the toolbar and bottom bar together between visible and
        // gone.
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            appBarLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request started by Edit is handled. An OK result without a usable file
        // path is dropped silently, leaving the previous preview.
        if (requestCode != 101) {
            return;
        }
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (result == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = result.getUri();
            if (uri == null) {
                return;
            }
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            cropPath = path;
            loadPreviewImage();
        } else if (resultCode == 204) {
            Exception error = result.getError();
            if (AppInfo.isDebug()) {
                Logger2.error(error.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_edit) {
            if (cropBuilder == null) {
                cropBuilder = CropImage.activity()
                        .setAutoZoomEnabled(true)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setGuidelines(CropImageView.Guidelines.ON_TOUCH);
            }
            // The crop input is always rawPath, so a second edit starts from the unedited image
            // rather than from the previous crop.
            cropBuilder.path(rawPath)
                    .requestCode(101)
                    .start(activity, CropImageActivity.class);
            return;
        }
        if (id == R.id.tv_original) {
            originalChecked = !originalChecked;
            updateOriginalCheckbox();
            return;
        }
        if (id == R.id.tv_send) {
            submitCrop();
        }
    }

    /**
     * Pads the bottom bar by the bottom system inset so its buttons are not covered.
     */
    public final void applyBottomInset(Insets insets) {
        WindowInsetsUtil.addBottomPadding(bottomBar, insets.bottom);
    }

    /**
     * Shows the toggle with a checked or unchecked icon only when openOrigin allows it. The icon
     * must be refreshed after each originalChecked change.
     */
    private void updateOriginalCheckbox() {
        if (openOrigin) {
            originalCheckView.setVisibility(View.VISIBLE);
            Drawable checkIcon = getResources().getDrawable(originalChecked ?
                    R.drawable.ic_radio_focus_true : R.drawable.ic_checkbox_off);
            originalCheckView.setCompoundDrawablesRelativeWithIntrinsicBounds(checkIcon, null, null, null);
        } else {
            originalCheckView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes with RESULT_OK and the path under "path", the key getPathExtra reads.
     */
    public final void returnResult(String path) {
        Intent data = new Intent();
        data.putExtra("path", path);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The progress bar stays up until the compressor calls back. An empty or null result hides it
     * but leaves the screen open without returning anything.
     */
    public final void submitCrop() {
        if (originalChecked) {
            returnResult(cropPath);
            return;
        }

        showProgressBar();
        List list = new ArrayList();
        list.add(cropPath);
        ImageCompressor.compressImagesAsync(activity, list, new TitledContent() {

            @Override
            public void callback(Object localObject) {
                ArrayList paths = (ArrayList) localObject;
                hideProgressBar();
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                // Only one path was queued, so the first entry is the compressed copy of cropPath.
                returnResult((String) paths.get(0));
            }

            @Override
            public String getTitle() {
                // Names the output file inside the compress directory after the current time in
                // milliseconds, for example "<dir>/12345.jpg".
                return FileUtil.getCompressDir(activity)
                        .concat(File.separator)
                        .concat(String.valueOf(System.currentTimeMillis()))
                        .concat(".jpg");
            }
        });
    }

    /**
     * Shows cropPath rather than rawPath, so the preview is refreshed after each successful crop.
     */
    public final void loadPreviewImage() {
        AuthGatewayFactory.create().loadImage(activity, cropPath, photoView);
    }
}
