/*
 * Displays session photos in a pager from the base class, with a counter and title line, bars that
 * hide on a single tap, a download action and a rotate menu item. onIntentEvent takes the
 * PhotoResult list from CacheHolder and builds index-aligned URL and title lists from it, and
 * onDestroy puts the list back during a configuration change. Rotating downloads the current image
 * to a cache file and opens the cropper. Its result is uploaded with retries and the photo is
 * edited on the server by id. On success the page is reloaded from the local file and a
 * PhotoEditEvent is posted.
 */
package com.melsanor.activity.common.photo.browse;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.PhotoUrl;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import imageload.ImageUrlRules;

import app.event.PhotoEditEvent;

import app.http.callback.ResponseHandler;

import java.io.File;
import java.util.ArrayList;

import app.callback3.ObjectCallback;

import app.dialog3.ClickThrottle;

import app.source.AuthGatewayFactory;

import app.upload.UploadCallbackBase;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;

public class PhotoSessionPhotoBrowseActivity extends PhotoBrowseBaseActivity {

    public TextView descView;
    public View toolbar;
    public View bottomBar;
    /**
     * PhotoResult items from CacheHolder; index i matches imageUrls and photoTitles at i.
     */
    public ArrayList photoResults;
    /**
     * Title strings, one per PhotoResult, shown after the page counter.
     */
    public ArrayList photoTitles;
    /**
     * Starts false; each single tap on the pager flips it.
     */
    public boolean barsHidden;

    /**
     * Hides or shows the toolbar, bottom bar and system bars together; the null checks let this
     * run before initView has found the views.
     */
    public final void setBarsHidden(boolean hidden) {
        barsHidden = hidden;
        if (toolbar != null) {
            toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        Window window = getWindow();
        if (hidden) {
            WindowInsetsUtil.hideSystemBars(window);
        } else {
            WindowInsetsUtil.showSystemBars(window);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The text is page plus one, the total, two spaces and the title, e.g. page 1 of 5 titled
        // T gives "2/5  T"; a missing title leaves only the counter and spaces.
        descView.setText(currentPage + 1 + "/" + imageUrls.size() + "  " +
                (photoTitles != null && photoTitles.size() > currentPage ? (String) photoTitles.get(currentPage) : ""));
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        descView = (TextView) findViewById(R.id.tv_desc);
        toolbar = findViewById(R.id.ll_toolbar);
        bottomBar = findViewById(R.id.ll_bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 203 are read as crop results; every result has already
        // gone through the base class above.
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (result != null) {
                if (resultCode == RESULT_OK) {
                    Uri uri = result.getUri();
                    if (uri != null) {
                        String path = uri.getPath();
                        if (path != null) {
                            // Captured now so the upload and edit apply to the cropped photo even
                            // if the user swipes to another page meanwhile.
                            final int page = currentPage;
                            // Starts with 3 attempts; uploadImage retries on failure until they
                            // are used up.
                            uploadImage(path, 3, new ObjectCallback() {
                                @Override
                                public void callback(Object o) {
                                    if (o != null && o instanceof UploadObj) {
                                        // The photo edited is the one on the current page when the
                                        // crop result arrived.
                                        PhotoResult photoResult = (PhotoResult) photoResults.get(page);
                                        if (photoResult != null) {
                                            UploadObj uploadObj = (UploadObj) o;
                                            // The uploaded resource's path is sent as the new file
                                            // for this photo id.
                                            String filePath = uploadObj.getRequestUploadObj().getResourcePath();
                                            HttpRequestData.editSessionPhoto(photoResult.id, filePath, null, new ResponseHandler() {
                                                @Override
                                                public void onEnd() {
                                                    hideProgressBar();
                                                }

                                                @Override
                                                public void onStart() {
                                                    showProgressBar();
                                                }

                                                @Override
                                                public void sendFailure(boolean success, String reqCode, String errMessage, String errorCode) {
                                                    ToastUtil.showText(TextUtils.isEmpty(errMessage) ? PhotoSessionPhotoBrowseActivity.this.getString(com.melsanor.i18n.R.string.Upload_failed) : errMessage);
                                                }

                                                @Override
                                                public void sendSuccess(boolean success, String reqCode, String errMsg) {
                                                    // Replaces the page's URL with the local cropped
                                                    // file so the reloaded page shows the edit.
                                                    imageUrls.set(page, path);
                                                    adapter.reloadImage(page);
                                                    // Other screens learn of the edit through this
                                                    // event, keyed by the photo id and the new local
                                                    // path.
                                                    EventBus.getDefault().post(new PhotoEditEvent(photoResult.id, path, null));
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else if (resultCode == 204) {
                    // Only logged in debug builds; the user sees no message.
                    Exception error = result.getError();
                    if (AppInfo.isDebug()) {
                        Logger2.error(error.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Finishes without setting a result.
            finish();
        } else if (id == R.id.iv_download) {
            requestSavePhoto();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);
        setContentView(R.layout.activity_photo_browse_desc);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        WindowInsetsUtil.setInsetsPaddingListener(toolbar, false, true, false, false, true, false);
        // The toolbar and the bottom bar are assigned in initView; here both get window inset
        // padding listeners.
        WindowInsetsUtil.setInsetsPaddingListener(bottomBar, false, false, false, true, true, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_rotate, menu);
        menu.findItem(R.id.menu_photo_rotate).setTitle(getString(com.melsanor.i18n.R.string.rotate_photo));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super runs first; during a configuration change the list is stored back under the same
        // id, since onIntentEvent takes it out of CacheHolder, so the new instance can read it
        // again.
        if (isChangingConfigurations()) {
            int id = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putObject(id, photoResults);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int id = intent.getIntExtra("large_data_id", 0);
        photoResults = (ArrayList) CacheHolder.getInstance().takeObject(id);
        // Both lists get exactly one entry per PhotoResult, so they share indexes with
        // photoResults; a null list leaves both empty.
        imageUrls = new ArrayList<>();
        photoTitles = new ArrayList<>();
        if (photoResults != null) {
            for (Object item : photoResults) {
                PhotoResult result = (PhotoResult) item;
                PhotoUrl photoUrl = result.getPhotoUrl();
                if (photoUrl != null) {
                    // A non-empty thumb is preferred and passed through ImageUrlRules; otherwise
                    // the source URL is used, and with no PhotoUrl at all the result's local path.
                    if (!TextUtils.isEmpty(photoUrl.thumb)) {
                        imageUrls.add(ImageUrlRules.appendWidthOrDp(photoUrl.thumb, false));
                    } else {
                        imageUrls.add(photoUrl.source);
                    }
                } else {
                    imageUrls.add(result.path);
                }
                photoTitles.add(result.photo_title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitBrowser();
        } else if (id == R.id.menu_photo_rotate) {
            // A throttled repeat tap skips the rotate and only reaches the base handler.
            if (!ClickThrottle.check(this)) {
                return super.onOptionsItemSelected(item);
            }
            String url = (String) imageUrls.get(currentPage);
            // Target file in the app's cache pictures directory, named by the current time in
            // milliseconds with a .jpg suffix.
            String s = MediaPathUtils.getCacheSubDirPath(activity, Environment.DIRECTORY_PICTURES).concat(File.separator).concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
            ImageUtil2.downloadImage(XApplication.getInstance(), url, s, true, new ObjectCallback() {
                @Override
                public void callback(Object o) {
                    // The downloaded path opens the crop screen with auto zoom, a rectangle shape
                    // and the crop overlay off; its result comes back through onActivityResult.
                    CropImage.fromPath((String) o)
                            .setAutoZoomEnabled(true)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                            .setShowCropOverlay(false)
                            .start(PhotoSessionPhotoBrowseActivity.this.activity, CropImageActivity.class);
                }
            });
        }
        // Reached after both handled items too, so the base class sees every selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Same format as initData, built from the newly selected position.
        descView.setText(position + 1 + "/" + imageUrls.size() + "  " +
                (photoTitles != null && photoTitles.size() > position ? (String) photoTitles.get(position) : ""));
    }

    @Override
    public void onViewPagerSingleTap(View view) {
        super.onViewPagerSingleTap(view);
        // The base class handles the tap first, then the bars flip.
        setBarsHidden(!barsHidden);
    }

    // Uploads the file, retrying on failure until retryCount is used up.
    public void uploadImage(String path, int retryCount, ObjectCallback callback) {
        // An empty path or a missing file returns without calling callback or showing a toast, so
        // the caller gets no signal.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (new File(path).exists()) {
            // The upload object is built from the local path and the current teacher id.
            FileTypeUploadObj uploadObj = new FileTypeUploadObj(1, path, TeacherUtil.getTeacherId());
            uploadObj.uploadListener = new UploadCallbackBase(activity) {
                @Override
                public void onResourceUploaded(UploadObj upload, String uploadId, String serverFileId, ResourceObj prev) {
                }

                @Override
                public void onFailureMessage(String error) {
                    // Each failure retries with one less; starting at 3 gives up to three
                    // attempts, and the failure toast shows only after the last one fails.
                    if (retryCount > 1) {
                        PhotoSessionPhotoBrowseActivity.this.uploadImage(path, retryCount - 1, callback);
                        return;
                    }
                    ToastUtil.showText(PhotoSessionPhotoBrowseActivity.this.getString(com.melsanor.i18n.R.string.Upload_failed));
                }

                @Override
                public void onSuccessMessage(String localId) {
                    // The callback receives the upload object itself, from which onActivityResult
                    // reads the uploaded resource path.
                    callback.callback(uploadObj);
                }
            };
            // Results of this upload arrive in the listener set above.
            AuthGatewayFactory.create().upload(uploadObj);
        }
    }
}
