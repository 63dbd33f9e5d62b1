/*
 * Shows a square profile photo and lets the user replace it or save a copy. The image URL comes
 * from the launching intent in onIntentEvent. initData reads that URL, sizes the view to the
 * screen width and loads it, falling back to the default avatar. A taken or picked photo passes
 * through PhotoPicker with an oval 1:1 crop and reaches onPhotoPicked, which hands it to
 * uploadImage. uploadImage uploads the file, stores the resulting URL through ProfileApi, then
 * updates the local Teacher record and the view. Saving a copy runs after storage permission and
 * reports the saved path, or a failure, as a toast through resultHandler.
 */
package com.melsanor.activity.home.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;
import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.PermissionUtil;

import imageload.ImagePathCache;
import imageload.ImageLoadRequestBuilder;

import app.event.EmptyRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.upload.UploadCallbackBase;

import app.callback3.VoidCallback;
import app.callback3.ObjectCallback;

import app.source.AuthGatewayFactory;

import app.api.setup.ProfileApi;

import app.util.screen.ScreenUtil;

import app.http.callback.ServiceFactory;
import app.http.callback.ResponseHandler;

import app.text2.AvatarUtils;

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Intent extra key that the launching screen uses to pass the current photo URL.
     */
    public static  String EXTRA_IMAGE_URL = "imageUrl";
    public ImageView photoView;
    public String imageUrl;
    public int imageSize;
    public PhotoPicker photoPicker;
    /**
     * Handles only what == 1. It expects obj to be the saved file path as a String and toasts that
     * path. A null or empty obj shows the save-failure toast instead.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String imagePath = (String) msg.obj;
                if (!TextUtils.isEmpty(imagePath)) {
                    ToastUtil.showText(imagePath);
                } else {
                    ToastUtil.showText(getString(com.melsanor.i18n.R.string.share_save_failure));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));

        // The crop is fixed at a 1:1 aspect ratio with an oval shape. The crop window starts inset
        // by 10% of the image.
        CropImage.ActivityBuilder cropBuilder = CropImage.activity()
                .setInitialCropWindowPaddingRatio(0.1f)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true);

        // onPhotoPicked receives the cropped result. The picker registers with the activity result
        // registry, so it is created in onCreate.
        photoPicker = new PhotoPicker.SingleBuilder(getActivityResultRegistry(), this::onPhotoPicked)
                .setEntryType(PhotoPicker.TakePhotoEntryType.PickerOuter)
                .setOriginal()
                .setCropBuilder(cropBuilder)
                .createPicker();

        // Registered as a lifecycle observer so the picker can follow the activity's lifecycle.
        getLifecycle().addObserver(photoPicker);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_preview, menu);
        menu.findItem(R.id.menu_camera).setTitle(getString(com.melsanor.i18n.R.string.Camera));
        menu.findItem(R.id.menu_photo).setTitle(getString(com.melsanor.i18n.R.string.Photos));
        menu.findItem(R.id.menu_download).setTitle(getString(com.melsanor.i18n.R.string.photo_download));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_camera) {
            photoPicker.takePhotoDefault();
        } else if (itemId == R.id.menu_photo) {
            photoPicker.pickImageDefault();
        } else if (itemId == R.id.menu_download) {
            // After storage permission is granted, a non-empty imageUrl is fetched from the image
            // cache and its result is posted to resultHandler. With no URL, the default avatar is
            // saved instead.
            PermissionUtil.requestStoragePermission(activity, true, new VoidCallback() {
                @Override
                public void callback() {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageUtil2.loadCachedImageDefault(activity, imageUrl, new ObjectCallback() {
                            @Override
                            public void callback(Object object) {
                                Message message = new Message();
                                message.obj = object;
                                message.what = 1;
                                resultHandler.sendMessage(message);
                            }
                        });
                    } else {
                        Drawable drawable = AvatarUtils.getDefaultAvatar(PhotoPreviewActivity.this);
                        if (drawable instanceof BitmapDrawable) {
                            saveBitmapToFile(((BitmapDrawable) drawable).getBitmap());
                        } else {
                            // A drawable that is not a BitmapDrawable is drawn into a new
                            // ARGB_8888 bitmap of its intrinsic size, so it can be written out as
                            // a JPEG.
                            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            drawable.draw(canvas);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
                            saveBitmapToFile(bitmapDrawable.getBitmap());
                        }
                    }
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.portrait));
        photoView = findViewById(R.id.iv_photo);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Stores the URL that initData later passes to loadImage. A missing extra leaves it null,
        // which shows the default avatar.
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Uses the screen width as both the width and height, so the photo is shown as a
        // full-width square.
        imageSize = ScreenUtil.getScreenWidth(activity);
        adjustImageSize();
        loadImage(imageUrl);
    }

    public final void adjustImageSize() {
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        layoutParams.height = layoutParams.width = imageSize;
        photoView.setLayoutParams(layoutParams);
    }

    public final void loadImage(final String imagePath) {
        Drawable defaultAvatar = AvatarUtils.getDefaultAvatar(this);
        if (TextUtils.isEmpty(imagePath)) {
            photoView.setImageDrawable(defaultAvatar);
        } else {
            // The URL is mapped through ImagePathCache, so after an upload the local file recorded
            // for that URL is shown. The default avatar is used both as the placeholder and on
            // error.
            AuthGatewayFactory.create().loadImage(new ImageLoadRequestBuilder()
                            .setContext(activity)
                            .setUrl(ImagePathCache.getCachedPath(imagePath))
                            .setErrorDrawable(defaultAvatar)
                            .setPlaceholderDrawable(defaultAvatar)
                            .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                            .setTarget(photoView)
            );
        }
    }

    public final void uploadImage(final String path) {
        // The upload object carries the file path and the current teacher id. Progress and results
        // come back through uploadListener.
        final FileTypeUploadObj uploadObj = new FileTypeUploadObj(7, path, TeacherUtil.getTeacherId());
        uploadObj.uploadListener = new UploadCallbackBase(activity) {
            @Override
            public void onSuccessMessage(String markId) {
                // The resource path produced by the finished upload becomes the new avatar URL
                // sent to saveAvatar.
                String url = uploadObj.getRequestUploadObj().getResourcePath();
                ProfileApi profileApi = ServiceFactory.createService(ProfileApi.class);
                ServiceFactory.enqueueWithCallback(profileApi.saveAvatar("image", url), new ResponseHandler() {
                    @Override
                    public void onStart() {
                        showProgressBar();
                    }

                    @Override
                    public void onEnd() {
                        hideProgressBar();
                    }

                    @Override
                    public void sendSuccess(boolean isSuccess, String message, String data) {
                        // On a non-empty URL, the local Teacher row gets the new photoUrl. The URL
                        // is then mapped to the local file, so the next load skips the download.
                        // The file is decoded into the view and an EmptyRecord event is posted. An
                        // empty URL shows the upload-failure toast.
                        if (!TextUtils.isEmpty(url)) {
                            Teacher me = Teacher.newInstance();
                            if (me != null) {
                                me.photoUrl = url;
                                DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(me);
                            }

                            ImagePathCache.putCachedPath(url, path);
                            photoView.setImageBitmap(Bitmap.createBitmap(BitmapFactory.decodeFile(path)));
                            EventBus.getDefault().post(new EmptyRecord());
                        } else {
                            ToastUtil.showText(getString(com.melsanor.i18n.R.string.Upload_failed));
                        }
                    }

                    @Override
                    public void sendFailure(boolean isFailure, String code, String tipMessage, String errorMessage) {
                        ToastUtil.showText(getString(com.melsanor.i18n.R.string.Upload_failed));
                    }
                });
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObj, String uploadId, String resourceUrl, ResourceObj resourceObj) {
            }

            @Override
            public void onFailureMessage(String message) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.Upload_failed));
            }
        };
        AuthGatewayFactory.create().upload(uploadObj);
    }

    /**
     * Ignores a null URI or a URI with an empty path. Otherwise it uploads the picked file by its
     * path.
     */
    public final void onPhotoPicked(Uri path) {
        if (path != null) {
            String pathString = path.getPath();
            if (!TextUtils.isEmpty(pathString)) {
                uploadImage(pathString);
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a new path from MediaPathUtils. Any existing
     * file at that path is deleted first. A null bitmap does nothing and posts no message.
     */
    public final void saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) return;
        String path = MediaPathUtils.newImageFilePath(activity);// set image path

        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  // generate image file
            out.flush();
            out.close();
            Message message = new Message();
            message.obj = path;
            message.what = 1;
            // The path is posted only after the stream has closed; on IOException the error is
            // logged and an empty message shows the failure toast.
            resultHandler.sendMessage(message);
        }
        catch (IOException e) {
            e.printStackTrace();
            resultHandler.sendEmptyMessage(1);
        }
    }
}
