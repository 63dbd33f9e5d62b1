/*
 * Lets the user review photos passed in by intent for one element, then uploads any local files
 * and submits the whole list to the server. onIntentEvent reads the element id and photo list,
 * initView sets up the toolbar and RecyclerView, and initData reads each photo's width and height
 * on a worker thread before attaching UploadPhotoAdapter. The adapter reports edits back through
 * PhotoListener, and crop results arriving in onActivityResult are handed to it. The upload menu
 * action sends local files through AuthGatewayFactory, writes the server paths back into the
 * beans, posts the list with ApiElementPhotoListUpload, and announces the result over EventBus
 * before finishing.
 */
package com.melsanor.activity.session.normal.show.photo.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.DebugLog;

import element.photo.ElementPhotoPageData;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.upload.adapter.UploadPhotoAdapter;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.photo.ApiElementPhotoListUpload;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.source.AuthGatewayFactory;

import app.progress2.RecyclerViewUtil;

import org.greenrobot.eventbus.EventBus;

import app.upload.UploadCallbackBase;

/**
 * 批量上传element照片
 */
public class UploadPhotosActivity extends BaseActivity implements UploadPhotoAdapter.PhotoListener {

    public RecyclerView recyclerView;
    public List photoList;
    public UploadPhotoAdapter adapter;
    public String elementId;

    @Override
    public String getActivityId() {
        // The element id from the intent doubles as the activity id.
        return elementId;
    }

    @Override
    public void onPhotoUpdated(final ElementPhotoInfoBean photoInfoBean) {
        // A null bean or an empty path leaves the bean untouched.
        if(photoInfoBean == null || TextUtils.isEmpty(photoInfoBean.path)){
            return;
        }
        // Runs on the worker thread from initData; the size comes from the file's EXIF map as
        // strings, so a missing key stores null.
        Map<String, String> exifMap = ImageUtil2.readImageExif(photoInfoBean.path);
        String imgWidth = exifMap.get("width");
        String imgHeight = exifMap.get("height");
        photoInfoBean.image_width = imgWidth;
        photoInfoBean.image_height = imgHeight;
    }

    @Override
    public void onListChanged(final List data) {
        // Only an empty list, not a null one, closes the screen, e.g. after the last photo is
        // removed.
        if(data != null && data.isEmpty()){
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // File reads happen off the main thread behind the progress bar; the adapter is built and
        // attached only in the posted runnable, because views may be touched only on the main
        // thread.
        if(photoList != null && !photoList.isEmpty()){
            showProgressBar();
            new Thread(new Runnable() {
                public void run() {
                    for (Object element: photoList) {
                        ElementPhotoCartBean cartBean = (ElementPhotoCartBean)element;
                        onPhotoUpdated(cartBean.photoInfoBean);
                    }
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            adapter = new UploadPhotoAdapter(activity, photoList);
                            adapter.setListener(UploadPhotosActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                    });
                }
            }).start();
        } else {
            // A null or empty list skips the size pass and attaches the adapter at once; initData
            // relies on recyclerView having been assigned in initView.
            adapter = new UploadPhotoAdapter(activity, photoList);
            adapter.setListener(UploadPhotosActivity.this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 裁剪页面返回
        if (requestCode == 203) {
            final CropImageView.CropResult result = CropImage.getActivityResult(intent);

            //成功返回
            if (resultCode == RESULT_OK) {
                // 裁剪成功
                if(result != null){
                    final Uri resultUri = result.getUri();
                    if(resultUri != null) {
                        // The cropped file's path becomes the photo's new local path inside the
                        // adapter.
                        final String croppedPath = resultUri.getPath();
                        if(adapter != null){
                            adapter.updateCroppedPhoto(croppedPath);
                        }
                    }
                }
                // 裁剪出错
            } else if (resultCode == 204) {
                // Crop errors are only logged, and only in debug builds; the user sees nothing.
                final Exception error = result.getError();
                if(AppInfo.isDebug()){
                    DebugLog.log(error.toString());
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        final Toolbar toolBar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.Upload_Photo));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        RecyclerViewUtil.setup(recyclerView, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_element_photo_upload);
        PadLayoutUtil.applyScrollInsets(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upload,menu);
        MenuItem item = menu.findItem(R.id.upload);
        item.setTitle(getString(com.melsanor.i18n.R.string.Upload));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // List elements are expected to be ElementPhotoCartBean parcelables, as initData and
        // uploadPhotos cast them.
        elementId = intent.getStringExtra("element_id");
        photoList = intent.getParcelableArrayListExtra("element_photo_list_upload");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.upload){
            uploadPhotos();
        }
        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    // 通知图片被删除
    @Override
    public void onPhotoDeleted(ElementPhotoInfoBean infoBean) {
        ElementPhotoPageData holder = new ElementPhotoPageData();
        // Kind 2 marks a deletion, while finishWithResult sends kind 1 for an updated list, so
        // listeners tell the events apart by kind.
        holder.kind = 2;
        holder.info = infoBean;
        EventBus.getDefault().post(holder);
    }

    /**
     * 上传本地文件，成功后提交图片列表，返回到上一个界面并结束该界面
     */
    public final void uploadPhotos() {
        if(adapter == null){
            return;
        }
        final List dataList = adapter.getData();
        // Nothing left to upload closes the screen without any request.
        if(dataList == null || dataList.isEmpty()){
            finish();
        }else{
            // infos gathers every photo in list order, remote ones included; it is the list
            // submitted after the uploads.
            final List infos = new ArrayList();
            List fileObjs = new ArrayList<>();
            final Map<UploadObj, ElementPhotoInfoBean> uploadMap = new HashMap<>();

            // 分类数据
            for (Object obj: dataList) {
                ElementPhotoCartBean cartBean = (ElementPhotoCartBean)obj;
                if(cartBean.photoInfoBean == null){
                    // A single bean without photo info ends uploadPhotos, so nothing is uploaded
                    // or submitted.
                    return;
                }
                infos.add(cartBean.photoInfoBean);
                // A path starting with "http" (including "https") counts as already on the server
                // and keeps its value; a local path such as "/sdcard/a.jpg" is uploaded.
                final String localPath = cartBean.photoInfoBean.path;

                // 本地文件才需要上传到远程
                if(!TextUtils.isEmpty(localPath) && !localPath.startsWith("http")){
                    // 上传前保存局部路径
                    cartBean.photoInfoBean.localCachePath = cartBean.photoInfoBean.path;
                    // 上传文件
                    final FileTypeUploadObj uploadObj = new FileTypeUploadObj(1, localPath, TeacherUtil.getTeacherId());
                    fileObjs.add(uploadObj);
                    // The map is keyed by upload object, so the object handed to
                    // onResourceUploaded must match this one under equals/hashCode for its server
                    // path to be written back.
                    uploadMap.put(uploadObj, cartBean.photoInfoBean);
                }
            }

            // 调用API方式上传
            UploadCallbackBase callBack = new UploadCallbackBase(activity) {
                @Override
                public void onResourceUploaded(UploadObj obj, String localPath, String serverPath, ResourceObj resObj) {
                    UMULog.d("UploadPhotosActivity", "UploadPhotosActivity onSingleSuccess ");
                    if(uploadMap.containsKey(obj)){
                        // Swaps the local path for the server path, with localCachePath still
                        // holding the local one; removing the entry means each bean is written
                        // once.
                        uploadMap.get(obj).path =  serverPath;
                        uploadMap.remove(obj);
                    }
                }

                @Override
                public void onFailureMessage(String message) {
                    UMULog.d("UploadPhotosActivity", "UploadPhotosActivity failure ");
                    // Upload failure only shows a toast; the screen stays open with its data.
                    ToastUtil.showText(UploadPhotosActivity.this.getString(com.melsanor.i18n.R.string.Upload_failed));
                }

                @Override
                public void onSuccessMessage(String successInfo) {
                    UMULog.d("UploadPhotosActivity", "UploadPhotosActivity onSingleSuccess ");
                    final ApiElementPhotoListUpload request = new ApiElementPhotoListUpload();
                    request.elementId = elementId;
                    // infos holds the same bean objects that onResourceUploaded updates, so any
                    // server paths written there are what gets submitted.
                    request.list = infos;
                    ApiAgent.request(request.buildApiObj(),new ApiCallback() {
                        @Override
                        public void start() {
                            showProgressBar();
                        }

                        @Override
                        public void end() {
                            hideProgressBar();
                        }

                        @Override
                        public void success(String code, String message, ApiObj data) {
                            // The server's returned list, not the local one, is sent to the
                            // previous screen.
                            finishWithResult(request.resultList);
                        }

                        @Override
                        public void failure(String code, String message, String serverMessage) {
                        }
                    });
                }
            };

            // 统一处理上传信息
            AuthGatewayFactory.create().upload(fileObjs, callBack);
        }
    }

    public void finishWithResult(List list) {
        // 通知上一个界面，数据被更新
        ElementPhotoPageData holder = new ElementPhotoPageData();
        // Kind 1 tells listeners the photo list was replaced by the one carried in photos.
        holder.kind = 1;
        holder.photos = list;
        EventBus.getDefault().post(holder);
        finish();
    }
}
