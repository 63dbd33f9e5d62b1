/*
 * Lets the user pick pictures from the device gallery, configured by the extras that
 * ChooseIntentBuilder writes and onIntentEvent reads. With a maximum of one there is no bottom
 * bar, and a tapped picture goes through selectImage, which returns it at once or sends it to
 * cropping or the preview editor. With a higher maximum, a send button returns the chosen paths.
 * They go back unchanged when the original toggle is on and compressed otherwise, and a single
 * pick is cropped first when a crop builder was given. Crop (101), preview (100), camera (102) and
 * camera-crop (103) results come back through onActivityResult, and chosen paths leave as a string
 * list under resultImgUrlsKey.
 */
package com.melsanor.activity.common.photo.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import logging.Logger2;

import com.library.util.AppInfo;
import com.melsanor.R;
import com.melsanor.adapter.PhotoChooseGridAdapter;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.model.ImageInfo;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.FileUtil;
import com.melsanor.util.NavigationUtil;

import java.io.File;
import java.util.ArrayList;

import app.dialog3.DialogHelper;

import app.common.ImageCompressor;

import te.TitledContent;

/**
 * <p>Description:设备本地图库 </p>
 * 
 */
public class PhotoChooseActivity extends PhotoChooseBaseActivity {

    /**
     * 选定的图片 单选 返回1张图片 多选 返回多张图片
     */
    public static String resultImgUrlsKey = "resultImgUrls";

    /**
     * Passed unchanged to the grid adapter.
     */
    boolean freezePreSelect;
    /**
     * When set, sending with nothing selected shows a note instead of continuing.
     */
    private boolean nextStep;
    /**
     * Decides whether a tapped picture is returned at once or cropped or previewed first; it also
     * gates cropping of a single sent picture.
     */
    private boolean needCrop;
    private boolean showCamera;
    /**
     * Shows or hides the original toggle and is forwarded to the preview.
     */
    private boolean openOrigin;

    /**
     * Crop settings from the caller; when null, selectImage opens the preview editor instead of
     * the cropper.
     */
    CropImage.ActivityBuilder cropBuilder;
    /**
     * The path fed to the cropper, kept so a single-pick crop result can hand both the original
     * and the cropped path to the preview.
     */
    private String pendingPath;
    /**
     * Reset in initView; when true, send skips compression.
     */
    private boolean originalChecked;
    /**
     * Stays null in single-pick mode because initView returns before looking it up.
     */
    private TextView sendView;
    private TextView originalView;

    @Override
    public void onPrepareData() {
        super.onPrepareData();
        // Single pick has no send button, and sendView is null until initView has run the
        // multi-pick branch, so the label update is skipped. With three paths selected, the label
        // is send_number formatted with 3.
        if (maxPhotoCount == 1 || sendView == null) {
            return;
        }
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            sendView.setText(getString(com.melsanor.i18n.R.string.send_number, selectedPaths.size()));
        } else {
            sendView.setText(getString(com.melsanor.i18n.R.string.send));
        }
    }

    /**
     * Launch the photo preview with the original path and the path to edit.
     */
    private void launchImageEditor(String originalPath, String editSourcePath) {
        // The orientation code follows the concrete subclass and uses the same 0/1/2 scheme as
        // ChooseIntentBuilder; the preview's result comes back under 100.
        int orientation;
        if (this instanceof PhotoChooseHorizontalActivity) {
            orientation = 1; // 水平
        } else if (this instanceof PhotoChooseVerticalActivity) {
            orientation = 0; // 竖屏
        } else {
            orientation = 2; // 自适应
        }
        NavigationUtil.goPhotoChoosePreview(activity, openOrigin, orientation,
                originalPath, editSourcePath, cropBuilder,
                100);
    }

    /**
     * 确认选择
     */
    private void confirmSelection() {
        // An empty selection stops here only when nextStep is set; otherwise it continues.
        if (nextStep && (selectedPaths == null || selectedPaths.isEmpty())) {
            DialogHelper.showMessage(activity, getString(com.melsanor.i18n.R.string.note), getString(com.melsanor.i18n.R.string.tiny_select_photo_none), getString(com.melsanor.i18n.R.string.OK));
            return;
        }
        // Cropping on send needs needCrop, a crop builder and exactly one picture; two or more
        // pictures are never cropped here.
        if (needCrop && cropBuilder != null && selectedPaths.size() == 1) {
            if (originalChecked) {
                // 原图模式：直接跳转裁剪，不压缩
                pendingPath = (String) selectedPaths.get(0);
                // The crop result comes back under 101, where a multi-pick activity replaces the
                // selection with the cropped path.
                cropBuilder.path(pendingPath).requestCode(101)
                        .start(activity, CropImageActivity.class);
                return;
            }
            // 压缩后再裁剪
            showProgressBar();
            // The progress bar shown just before this call is hidden in onCompressed, whatever the
            // outcome.
            ImageCompressor.compressImagesAsync(activity, selectedPaths, new TitledContent() {
                @Override public String getTitle() {
                    // Each call gives a fresh destination under the compress directory, named by
                    // the current time in milliseconds.
                    return FileUtil.getCompressDir(activity).concat(File.separator)
                            .concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
                }

                @Override
                public void callback(Object o) {
                    onCompressed((ArrayList<String>) o);
                }

                private void onCompressed(ArrayList<String> compressed) {
                    hideProgressBar();
                    // A null or empty result leaves the user on the grid with the selection kept.
                    if (compressed == null || compressed.isEmpty()) {
                        return;
                    }
                    // The compressed copy, not the gallery file, is what gets cropped.
                    pendingPath = compressed.get(0);
                    cropBuilder.path(pendingPath).requestCode(101)
                            .start(activity, CropImageActivity.class);
                }
            });
            return;
        }
        // 原图直接返回，否则压缩后返回
        if (originalChecked) {
            // Original mode returns the gallery paths themselves; without nextStep this list may
            // be empty.
            finishWithList(selectedPaths);
            return;
        }
        showProgressBar();
        ImageCompressor.compressImagesAsync(activity, selectedPaths, new TitledContent() {
            @Override public String getTitle() {
                return FileUtil.getCompressDir(activity).concat(File.separator)
                        .concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
            }

            @Override
            public void callback(Object o) {
                onCompressed((ArrayList<String>) o);
            }

            private void onCompressed(ArrayList<String> compressed) {
                hideProgressBar();
                if (compressed == null || compressed.isEmpty()) {
                    return;
                }
                // The returned list holds the compressed copies, not the selected originals.
                finishWithList(compressed);
            }
        });
    }

    /**
     * 插入刚拍摄的照片并自动选中
     */
    private void addCapturedImage(String path) {
        // A captured picture gets the current time as its date and id 0, and is placed first in
        // allImages and in the directory lists.
        ImageInfo info = new ImageInfo();
        info.path = path;
        info.date = System.currentTimeMillis();
        info.id = 0L;
        if (allImages == null) {
            allImages = new ArrayList<>();
        }
        allImages.add(0, info);
        addImageToDirectories(imageDirectories, path, info.date, 0L, true);
        // It is selected only while there is room: with a maximum of 3 and 3 already chosen, it is
        // shown but not selected. onPrepareData then refreshes the send label.
        if (selectedPaths.size() < maxPhotoCount) {
            selectedPaths.add(path);
            onPrepareData();
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        // In single-pick mode the capture is then handled like a tap, so it is returned, cropped
        // or previewed at once.
        if (maxPhotoCount == 1) {
            selectImage(path);
        }
    }

    private void finishWithList(ArrayList<String> list) {
        Intent intent = new Intent();
        // Callers read the chosen paths back under resultImgUrlsKey.
        intent.putStringArrayListExtra(resultImgUrlsKey, list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 需要裁剪时进入裁剪或预览，否则直接返回选择结果
     */
    public void selectImage(String imgPath) {
        // Without cropping, the selection is replaced by this one path and returned, so any
        // earlier picks are dropped.
        if (!needCrop) {
            selectedPaths.clear();
            selectedPaths.add(imgPath);
            finishWithList(selectedPaths);
            return;
        }
        // Kept so the crop result can pass it to the preview as the original path.
        pendingPath = imgPath;
        if (cropBuilder != null) {
            cropBuilder.path(imgPath).requestCode(101)
                    .start(activity, CropImageActivity.class);
        } else {
            // With no crop builder, the preview gets the same path as both original and edit
            // source.
            launchImageEditor(imgPath, imgPath);
        }
    }

    private void updateOriginalCheckbox() {
         // The checked state is shown by swapping the start drawable; the toggle is hidden
         // entirely when originals are not offered.
         if (openOrigin) {
            originalView.setVisibility(View.VISIBLE);
            Drawable icon = getResources().getDrawable(originalChecked ? R.drawable.ic_radio_focus_true : R.drawable.ic_checkbox_off);
            originalView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        } else {
            originalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter gets the same selectedPaths instance that the activity edits and returns.
        gridAdapter = new PhotoChooseGridAdapter((PhotoChooseActivity) activity, recyclerView, showCamera, nextStep, maxPhotoCount, freezePreSelect, selectedPaths);
        recyclerView.setAdapter(gridAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        if (originalView != null) {
            originalView.setOnClickListener(this);
        }
        if (sendView != null) {
            sendView.setOnClickListener(this);
        }
    }

    @Override
    public void initView() {
        super.initView();
        originalChecked = false;
        TextView editView = findViewById(R.id.tv_edit);
        editView.setText(getString(com.melsanor.i18n.R.string.Edit));
        View bottomView = findViewById(R.id.rl_bottom);
        // 单选：不需要底部栏
        if (maxPhotoCount == 1) {
            bottomView.setVisibility(View.GONE);
            WindowInsetsUtil.enableInsetsPaddingNoClip(recyclerView);
            // This early return leaves originalView and sendView null, which is why initListener
            // and onPrepareData check for null.
            return;
        }
        bottomView.setVisibility(View.VISIBLE);
        WindowInsetsUtil.setInsetsPadding(bottomView, false, false, false, true);
        // Multi-pick hides the edit entry, leaving only the original toggle and send.
        editView.setVisibility(View.GONE);
        originalView = findViewById(R.id.tv_original);
        originalView.setText(getString(com.melsanor.i18n.R.string.photo_image_original));
        sendView = findViewById(R.id.tv_send);
        sendView.setText(getString(com.melsanor.i18n.R.string.send));
        updateOriginalCheckbox();
    }

    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (result != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = result.getUri();
                        if (uri != null) {
                            String croppedPath = uri.getPath();
                            if (!TextUtils.isEmpty(croppedPath)) {
                                // Single pick continues to the preview with the original and
                                // cropped paths; multi-pick returns only the cropped path.
                                if (maxPhotoCount == 1) {
                                    // 启动预览，传递原图路径和裁剪后路径
                                    launchImageEditor(pendingPath, croppedPath);
                                } else {
                                    selectedPaths.clear();
                                    selectedPaths.add(croppedPath);
                                    finishWithList(selectedPaths);
                                }
                            }
                        }
                    } else if (resultCode == 204) {
                        Exception exception = result.getError();
                        if (AppInfo.isDebug()) {
                            Logger2.error(exception.toString());
                        }
                    }
                }
                break;
            }
            case 100: {
                // A non-empty preview path replaces the selection and is returned; an empty one
                // leaves the grid open.
                String previewPath = PhotoChoosePreviewActivity.getPathExtra(data);
                if (!TextUtils.isEmpty(previewPath)) {
                    selectedPaths.clear();
                    selectedPaths.add(previewPath);
                    finishWithList(selectedPaths);
                }
                break;
            }
            case 102: {
                if (data != null) {
                    final String captPath = data.getStringExtra("SYSTEM_CAMERA_IMAGE");
                    // The captured file must exist. Single pick with cropping inserts it uncropped
                    // because selectImage will crop it; every other case crops it first under 103,
                    // using default settings rather than cropBuilder.
                    if (!TextUtils.isEmpty(captPath) && new java.io.File(captPath).exists()) {
                        if (maxPhotoCount == 1 && needCrop) {
                            addCapturedImage(captPath);
                        } else {
                            CropImage.activity(captPath)
                                     .requestCode(103)
                                     .start(activity, CropImageActivity.class);
                        }
                    }
                }
                break;
            }
            case 103: {
                CropImageView.CropResult capturedCropResult = CropImage.getActivityResult(data);
                if (capturedCropResult != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = capturedCropResult.getUri();
                        if (uri != null) {
                            String croppedPath = uri.getPath();
                            if (!TextUtils.isEmpty(croppedPath) && new java.io.File(croppedPath).exists()) {
                                // The cropped capture is inserted and selected in the same way as
                                // a raw one.
                                addCapturedImage(croppedPath);
                            }
                        }
                    } else if (resultCode == 204) {
                        Exception exception = capturedCropResult.getError();
                        if (AppInfo.isDebug()) {
                            Logger2.error(exception.toString());
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.tv_original) {
            // Flipping the flag only redraws the toggle; it is read when send is pressed.
            originalChecked = !originalChecked;
            updateOriginalCheckbox();
        } else if (vId == R.id.tv_send) {
            confirmSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.body));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Clamped to at least one, so a missing extra, 0 or a negative value all mean single pick.
        maxPhotoCount = Math.max(1, intent.getIntExtra("maxCount", 1));
        // Defaults to true when absent; ChooseIntentBuilder always writes it.
        needCrop = intent.getBooleanExtra("needCrop", true);
        showCamera = intent.getBooleanExtra("showCamera", false);
        nextStep = intent.getBooleanExtra("next", false);
        openOrigin = intent.getBooleanExtra("openOrigin", true);
        freezePreSelect = intent.getBooleanExtra("freezePreSelect", false);
        // The caller's list becomes the selection itself; a missing list is replaced by an empty
        // one so later size, add and clear calls work.
        selectedPaths = intent.getStringArrayListExtra("imgUrls");
        // Read back as the Parcelable that buildIntent stored.
        cropBuilder = intent.getParcelableExtra("cropBuilder");
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
    }

    /**
     * 启动建造器
     */
    public static final class ChooseIntentBuilder {
        private boolean single;
        private int maxCount;
        /**
         * A Boolean so that null means "not set", in which case buildIntent derives the value.
         */
        private Boolean needCrop;
        private boolean openOrigin = true;
        private boolean next;
        private boolean freezePreSelect;
        private boolean showCamera = false;
        private ArrayList imgUrls;
        /**
         * Compact displays default to the vertical activity and others to the adaptive one.
         */
        private int orientation = DisplaySize.isCompact() ? 0 : 2;// 0 竖屏 1水平 2自适应
        private CropImage.ActivityBuilder cropBuilder;

        public ChooseIntentBuilder setCropBuilder(CropImage.ActivityBuilder cropBuilder) {
            this.cropBuilder = cropBuilder;
            return this;
        }

        public ChooseIntentBuilder setNext(boolean isNext) {
            this.next = isNext;
            return this;
        }

        public ChooseIntentBuilder setFreezePreSelect(boolean freezePreSelect) {
            this.freezePreSelect = freezePreSelect;
            return this;
        }

        /**
         * 创建 intent
         *
         * @param context 上下文
         */
        public Intent buildIntent(Context context) {
            Class<? extends PhotoChooseBaseActivity> clz;
            // Any orientation other than 0 or 1 opens PhotoChooseActivity.
            switch (orientation) {
                case 0:
                    clz = PhotoChooseVerticalActivity.class;
                    break;
                case 1:
                    clz = PhotoChooseHorizontalActivity.class;
                    break;
                default:
                    clz = PhotoChooseActivity.class;
                    break;
            }
            Intent intent = new Intent(context, clz);
            // single forces a maximum of 1; otherwise a non-positive count means no limit, so
            // setMaxCount(0) gives Integer.MAX_VALUE.
            if (single) {
                maxCount = 1;
            } else {
                if (maxCount <= 0) {
                    maxCount = Integer.MAX_VALUE;
                }
            }
            // When not set, cropping is on for single pick or when a crop builder is given. Both
            // derived values are stored back into the builder, so a later buildIntent call on the
            // same builder sees them as already set.
            if (needCrop == null) {
                needCrop = (maxCount == 1 || cropBuilder != null) ;
            }
            intent.putExtra("needCrop", needCrop);
            intent.putExtra("maxCount", maxCount);
            intent.putExtra("showCamera", showCamera);
            intent.putExtra("next", next);
            intent.putExtra("openOrigin", openOrigin);
            intent.putExtra("freezePreSelect", freezePreSelect);
            // These paths become the initial selection in the activity.
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("cropBuilder", cropBuilder);
            return intent;
        }

        public ChooseIntentBuilder setImgUrls(ArrayList imgUrls) {
            this.imgUrls = imgUrls;
            return this;
        }

        public ChooseIntentBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public ChooseIntentBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public ChooseIntentBuilder setNeedCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public ChooseIntentBuilder setOpenOrigin(boolean openOrigin) {
            this.openOrigin = openOrigin;
            return this;
        }

        public ChooseIntentBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ChooseIntentBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }
    }
}
