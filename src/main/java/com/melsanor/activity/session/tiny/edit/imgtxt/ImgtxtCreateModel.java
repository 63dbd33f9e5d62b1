/*
 * Saves an image-text element, or an image-text homework, as a chain of asynchronous calls that
 * starts in saveImgtxt. Local cover and item images are uploaded first, then the cover resource
 * and the image-text body are saved. In edit mode the element or homework record is then saved,
 * both resource ids are bound to it, and a homework is submitted. Each stage starts from the
 * callback of the stage before it, and instance fields carry the state between stages: the two
 * resource ids, the two bind flags and a one-shot finished flag. The three load methods are
 * separate requests that pass their results to the caller.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import android.text.TextUtils;

import app.callback3.ObjectCallback;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.ResponseHandler;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;
import app.source.AuthGatewayFactory;
import app.task.TimeLimitHelper;
import app.upload.UploadCallbackBase;

import com.library.base.BaseActivity;
import com.library.util.JsonUtil;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ImgtxtEditBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.Imgtxt;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.ApiMineHomework;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.http.api.body.template.ApiElementTemplateGet;
import com.melsanor.model.ImgtxtCover;
import com.melsanor.model.ImgtxtItem;
import com.melsanor.model.ImgtxtResult;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建图文挂件Model
 */

public class ImgtxtCreateModel implements ImgtxtModel {
    /**
     * When true, saveLocal and deleteLocal leave the element cache alone; set again by every
     * saveImgtxt call.
     */
    private boolean localOnly;
    //挂件数据
    private Imgtxt mImgTxt;
    //保存图文资源信息的id
    private String mResource_imgText_id;
    //保存封面信息的id
    private String mResource_cover_id;

    /**
     * Layout data from the latest saveImgtxt; when null, the element is bound right after its
     * save, with no setup-save request in between.
     */
    private ElementSetupBean mElementSetup;
    /**
     * One upload group: type 1 uses only cover, type 2 uses only imgtxtItems, and uploadImages
     * reads whichever field matches type.
     */
    private static final class ImgtxtUploadBean{
        //1:封面, 2:图文中的本地图片
        private int type;
        //封面
        private ImgtxtCover cover;
        //对应的图文列表
        private List<ImgtxtItem> imgtxtItems;
    }

    /**
     * One-shot guard shared by finish and notifyFailure: once the first outcome is delivered,
     * every later success or failure from the parallel requests is dropped. Reset to false at the
     * start of each saveImgtxt.
     */
    private boolean mFinished;

    /**
     * Clears the cached element after a successful save, so the cache only outlives saves that
     * failed or are still running.
     */
    private void deleteLocal() {
        if (!localOnly) {
            ElementCacheHelper.delete(mImgTxt);
        }
    }

    /**
     * Writes mImgTxt to the cache; called after each step that changes it (uploaded paths, server
     * ids) so the cache follows the save's progress.
     */
    private void saveLocal() {
        if (!localOnly) {
            ElementCacheHelper.save(mImgTxt);
        }
    }

    @Override
    public void loadSessionMould(String mouldId, final SuccessCallback2 callback) {

        // Requests the template with action "create" and hands its mouldData to the callback;
        // failure codes and messages pass through unchanged.
        final ApiElementTemplateGet apiMouldGet = new ApiElementTemplateGet();
        apiMouldGet.templateId = mouldId;
        apiMouldGet.action = "create";
        ApiAgent.request(apiMouldGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String code, String info, ApiObj apiObj) {
                CallbackUtils.successCallback(apiMouldGet.mouldData, callback);
            }

            @Override
            public void failure(String code, String info, String extra) {
                CallbackUtils.failCallback(code, info, callback);
            }

            @Override
            public void end() {

            }
        });
    }

    @Override
    public void loadElementData(boolean isHomework, final String id, final SuccessCallback2<ElementDataBean> callback) {
        // For a homework the caller's own homework under the parent id is loaded; otherwise the
        // element with this id.
        if (isHomework) {
            final ApiMineHomework apiMineHomework = new ApiMineHomework();
            apiMineHomework.parentId = id;
            ApiAgent.request(apiMineHomework.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String info, ApiObj apiObj) {
                    final HomeworkItemBean homeworkItem = apiMineHomework.homeworkInfo;
                    // No homework yet counts as success with a null bean, so callers must handle
                    // null.
                    if (homeworkItem == null) {
                        CallbackUtils.successCallback(null, callback);
                        return;
                    }
                    // Only title and resource_arr are carried over from the homework item.
                    ElementDataBean dataBean = new ElementDataBean();
                    dataBean.title = homeworkItem.homework_title;
                    dataBean.resource_arr = homeworkItem.resource_arr;
                    CallbackUtils.successCallback(dataBean, callback);
                }

                @Override
                public void failure(String code, String info, String extra) {
                    CallbackUtils.failCallback(code, info, callback);
                }

                @Override
                public void end() {

                }
            });
        } else {
            final ApiElementGet apiElementGet = new ApiElementGet();
            apiElementGet.element.elementId = id;
            ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String info, ApiObj apiObj) {
                    CallbackUtils.successCallback(apiElementGet.dataResult, callback);
                }

                @Override
                public void failure(String code, String info, String extra) {
                    CallbackUtils.failCallback(code, info, callback);
                }

                @Override
                public void end() {

                }
            });
        }
    }

    /**
     * 创建图文
     * @param imgtxt  图文内容
     * @param setUpBean 布局信息
     */
    @Override
    public void saveImgtxt(BaseActivity baseActivity, boolean isHomework, boolean isEdit, boolean localOnly, final ElementDataBean dataBean, final Imgtxt imgtxt, ElementSetupBean setUpBean, final SuccessCallback2<String> callback) {
        // Clearing the guard lets one model instance run a new save after an earlier one finished
        // or failed.
        mFinished = false;
        this.localOnly = localOnly;
        mImgTxt = imgtxt;
        mElementSetup = setUpBean;
        // The input is cached before any network work starts.
        saveLocal();
        final boolean onlyHomework = imgtxt.isHomework;
        final String id = imgtxt.parentId;
        final String elementId = imgtxt.elementId;
        final String imgResourceId = imgtxt.resource_imgText_id;
        final List<ImgtxtItem> imgtxtItems = imgtxt.imgtxts;
        final ImgtxtCover cover = imgtxt.cover;
        UMULog.d("===>", "ImgTxtCreateModel resource_imgText_id: " + imgResourceId);
        // Nothing to save: reported as a failure with null code and message.
        if(imgtxtItems == null || imgtxtItems.isEmpty() || dataBean == null){
            notifyFailure(null, null, callback);
            return;
        }
        //需要上传的数据
        final List<ImgtxtUploadBean> upLoadBeans = new ArrayList<>();
        // Only a cover with a local file is queued for upload; otherwise the cover is used as it
        // is.
        if (!TextUtils.isEmpty(cover.localPath)) {
            final ImgtxtUploadBean uploadBean = new ImgtxtUploadBean();
            uploadBean.type = 1;
            uploadBean.cover = cover;
            upLoadBeans.add(uploadBean);
        }

        // upItems is what is later sent as the body content; the upload group takes the local
        // image items derived from it.
        final List<ImgtxtItem> upItems = ImgtxtItem.getUpItems(imgtxtItems);

        final List<ImgtxtItem> localItems = ImgtxtItem.getLocalImageItems(upItems);
        if(localItems != null && !localItems.isEmpty()){
            final ImgtxtUploadBean uploadBean = new ImgtxtUploadBean();
            uploadBean.type = 2;
            uploadBean.imgtxtItems = localItems;
            upLoadBeans.add(uploadBean);
        }

        // Sign code 2 allows one upload batch plus a check pass, as traced in uploadImages. The
        // tenth argument, isHomework, fills the callback's isNewImgtxt field, while
        // imgtxt.isHomework fills isOnlyHomework.
        uploadImages(baseActivity, 2, upLoadBeans, new ImgtxtSaveCallback(this, callback, cover, isEdit, elementId, imgtxt, onlyHomework, id, dataBean, isHomework, imgResourceId, upItems, imgtxtItems));
    }

    /**
     * Reports only the first failure and ends the callback; the cache is not deleted, so the
     * entered data stays stored.
     */
    private void notifyFailure(String errCode, String errMsg, SuccessCallback2 callback) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        CallbackUtils.failAndEnd(errCode, errMsg, callback);
    }

    /**
     * Reports success with the element or homework id and then clears the cache; does nothing once
     * an outcome was reported.
     */
    private void finish(String id, SuccessCallback2<String> callback) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        CallbackUtils.successAndEnd(id, callback);
        deleteLocal();
    }

    /**
     * 保存图文挂件
     * @param id  父级id
     * @param dataBean   图文数据
     */
    private void saveElement(final boolean isOnlyHomework, final String id, final String elementId, final ElementDataBean dataBean, final SuccessCallback2<String> callback) {
        // Acts as a join: the cover save and the body save each call this when done, and only the
        // call that finds both ids set goes on; earlier calls return without reporting anything.
        if(TextUtils.isEmpty(mResource_imgText_id) || TextUtils.isEmpty(mResource_cover_id)){
            return;
        }
        if(dataBean == null){
            notifyFailure(null, null, callback);
            return;
        }
        // A stand-alone homework is first saved as a draft (submitStatus 0) to obtain the homework
        // id that the resources are then bound to.
        if (isOnlyHomework) {
            final ApiHomeworkSave apiHomeworkSave = new ApiHomeworkSave();
            apiHomeworkSave.parentId = id;
            apiHomeworkSave.submitStatus = 0;
            final HomeworkData homeworkData = new HomeworkData();
            homeworkData.type = String.valueOf(15);//图文作业的type固定写15
            homeworkData.title = dataBean.title;
            apiHomeworkSave.homeworkData = homeworkData;
            ApiAgent.request(apiHomeworkSave.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String info, ApiObj apiObj) {
                    //可以继续向下执行。
                    final String homeworkId = apiHomeworkSave.homeworkId;
                    // An empty homework id is a failure carrying the server's submit_code.
                    if (!TextUtils.isEmpty(homeworkId)) {
                        bindResources(true, id, homeworkId, dataBean.title, callback);
                    } else {
                        notifyFailure(apiHomeworkSave.submit_code, "", callback);
                    }
                }

                @Override
                public void failure(String code, String info, String extra) {
                    notifyFailure(code, info, callback);
                }

                @Override
                public void end() {

                }
            });
        } else {
            // Regular element: a fresh ImgtxtEditBean takes only title, desc, index, isRequire and
            // tags from dataBean; parentType "1" and the caller's element id name the record.
            final ApiElementSave apiElementAdd = new ApiElementSave();
            final ElementBean elementBean = new ElementBean();
            elementBean.parentId = id;
            elementBean.parentType = "1";
            elementBean.elementId = elementId;
            final ElementDataBean elementDataBean = new ImgtxtEditBean();
            elementDataBean.title = dataBean.title;
            elementDataBean.desc = dataBean.desc;
            elementDataBean.index = dataBean.index;
            elementDataBean.isRequire = dataBean.isRequire;
            elementDataBean.tags = dataBean.tags;
            elementBean.elementData = elementDataBean;
            apiElementAdd.setElement(elementBean);

            ApiAgent.request(apiElementAdd.buildApiObj(), new ElementSetupCallback(this, callback, id, elementBean, dataBean));
        }
    }

    /**
     * Handles the element-save reply; keeps the model, caller callback, parent id, element and
     * data so the optional setup save and the binding can run after it.
     */
    private static class ElementSetupCallback extends ApiCallback {
        final ImgtxtCreateModel createModel;
        final SuccessCallback2<String> callback;
        final String id;
        final ElementBean elementBean;
        final ElementDataBean dataBean;

        public ElementSetupCallback(ImgtxtCreateModel createModel, SuccessCallback2<String> callback, String id, ElementBean elementBean, ElementDataBean dataBean) {
            this.createModel = createModel;
            this.callback = callback;
            this.id = id;
            this.elementBean = elementBean;
            this.dataBean = dataBean;
        }

        @Override
        public void start() {

        }

        @Override
        public void success(String code, String info, ApiObj apiObj) {
            // Without layout data the setup save is skipped and binding starts at once.
            if (createModel.mElementSetup == null) {
                createModel.bindResources(false, id, elementBean.elementId, dataBean.title, callback);
                return;
            }
            final ApiElementSetupSave elementSetupSave = new ApiElementSetupSave();
            // Parent type "4" is the same value bindResources uses for an element.
            elementSetupSave.parent_type = "4";
            elementSetupSave.setElement(elementBean);
            elementSetupSave.elementSetup = createModel.mElementSetup;
            ApiAgent.request(elementSetupSave.buildApiObj(), new ElementSetupSaveCallback(this));
        }

        @Override
        public void failure(String code, String info, String extra) {
            createModel.notifyFailure(code, info, callback);
        }

        @Override
        public void end() {

        }

        /**
         * Starts binding once the layout is saved, reading every value through the enclosing
         * callback.
         */
        private static class ElementSetupSaveCallback extends ApiCallback {
            final ElementSetupCallback elementSetupCallback;

            public ElementSetupSaveCallback(ElementSetupCallback elementSetupCallback) {
                this.elementSetupCallback = elementSetupCallback;
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String code, String info, ApiObj apiObj) {
                elementSetupCallback.createModel.bindResources(false, elementSetupCallback.id, elementSetupCallback.elementBean.elementId, elementSetupCallback.dataBean.title, elementSetupCallback.callback);
            }

            @Override
            public void failure(String code, String info, String extra) {
                elementSetupCallback.createModel.notifyFailure(code, info, elementSetupCallback.callback);
            }

            @Override
            public void end() {

            }
        }
    }

    /**
     * 绑定资源
     * @param isOnlyHomework :是否是独立作业
     */
    private void bindResources(final boolean isOnlyHomework, final String id, final String elementId, final String title, final SuccessCallback2<String> callback) {
        { //绑定图文
            // Both flags are cleared before the two requests go out; each success sets its own
            // flag, and whichever of the two succeeds second starts finishSave.
            imgtxtBound = false;
            coverBound = false;
            final ApiResourceBindUpd bindUpd = new ApiResourceBindUpd();
            bindUpd.parent_id = elementId;
            // Parent type "5" for a stand-alone homework, "4" for an element; both bind requests
            // use the same value.
            bindUpd.parent_type = isOnlyHomework ? "5" : "4";
            // Resource type 4 binds the image-text body; the cover below uses type 6, the type it
            // was saved with.
            bindUpd.resource_type = 4;
            bindUpd.bind_resource_ids = new ArrayList<>();
            bindUpd.bind_resource_ids.add(mResource_imgText_id);

            ApiAgent.request(bindUpd.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String info, ApiObj apiObj) {
                    imgtxtBound = true;
                    if (imgtxtBound && coverBound) {
                        finishSave(isOnlyHomework, id, elementId, title, callback);
                    }
                }

                @Override
                public void failure(String code, String info, String extra) {
                    // Either bind failing ends the save; the guard drops the outcome of the other
                    // request.
                    notifyFailure(code, info, callback);
                }

                @Override
                public void end() {

                }
            });
        }

        { //绑定封面
            // Cover binding is sent at once, without waiting for the image-text binding.
            final ApiResourceBindUpd bindUpd = new ApiResourceBindUpd();
            bindUpd.parent_id = elementId;
            bindUpd.parent_type = isOnlyHomework ? "5" : "4";
            bindUpd.resource_type = 6;
            bindUpd.bind_resource_ids = new ArrayList<>();
            bindUpd.bind_resource_ids.add(mResource_cover_id);

            ApiAgent.request(bindUpd.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String info, ApiObj apiObj) {
                    coverBound = true;
                    if (imgtxtBound && coverBound) {
                        finishSave(isOnlyHomework, id, elementId, title, callback);
                    }
                }

                @Override
                public void failure(String code, String info, String extra) {
                    notifyFailure(code, info, callback);
                }

                @Override
                public void end() {

                }
            });
        }
    }

    /**
     * Set when the image-text binding succeeds; both bind callbacks read it.
     */
    private boolean imgtxtBound;

    /**
     * Set when the cover binding succeeds; both bind callbacks read it.
     */
    private boolean coverBound;

    /**
     * Last step after binding: a homework is saved again with submitStatus 1 under its homework
     * id, which arrives here as elementId; an element needs nothing more.
     */
    private void finishSave(final boolean isOnlyHomework, final String id, final String elementId, final String title, final SuccessCallback2<String> callback) {
        if (isOnlyHomework) {
            final ApiHomeworkSave apiHomeworkSave = new ApiHomeworkSave();
            apiHomeworkSave.parentId = id;
            apiHomeworkSave.homeworkId = elementId;
            apiHomeworkSave.submitStatus = 1;
            final HomeworkData homeworkData = new HomeworkData();
            homeworkData.type = String.valueOf(15);//图文作业的type固定写15
            homeworkData.title = title;
            apiHomeworkSave.homeworkData = homeworkData;
            ApiAgent.request(apiHomeworkSave.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String code, String info, ApiObj apiObj) {
                    //可以继续向下执行。
                    if (TimeLimitHelper.isSubmitTimeError(apiHomeworkSave.submit_code)) {
                        // A reply that is accepted but carries a submit-time error code ends as a
                        // failure with that code.
                        notifyFailure(apiHomeworkSave.submit_code, "", callback);
                    } else {
                        finish(elementId, callback);
                    }
                }

                @Override
                public void failure(String code, String info, String extra) {
                    notifyFailure(code, info, callback);
                }

                @Override
                public void end() {

                }
            });
        } else {
            finish(elementId, callback);
        }
    }

    /**
     * Data of the latest saveImgtxt call, including ids and upload paths filled in during the
     * save; null before any save.
     */
    public Imgtxt getImgtxt() {
        return mImgTxt;
    }

    /**
     * Takes the upload result and drives the cover save and the body save, which can run at the
     * same time; holds every value the later steps need, since the nested callbacks reach the
     * model only through it.
     */
    private static class ImgtxtSaveCallback implements ObjectCallback{
        private final ImgtxtCreateModel model;
        private final SuccessCallback2<String> callback;
        private final ImgtxtCover cover;
        private final boolean isEdit;
        private final String elementId;
        private final Imgtxt imgtxt;
        private final boolean isOnlyHomework;
        private final String id;
        private final ElementDataBean dataBean;
        private final boolean isNewImgtxt;
        private final String imgResourceId;
        private final List<ImgtxtItem> upItems;
        private final List<ImgtxtItem> imgtxtItems;
        public ImgtxtSaveCallback(final ImgtxtCreateModel model, final SuccessCallback2<String> callback, final ImgtxtCover cover, final boolean isEdit, final String elementId, final Imgtxt imgtxt, final boolean isOnlyHomework, final String id, final ElementDataBean dataBean, final boolean isNewImgtxt, final String imgResourceId, final List<ImgtxtItem> upItems, final List<ImgtxtItem> imgtxtItems) {
            this.model = model;
            this.callback = callback;
            this.cover = cover;
            this.isEdit = isEdit;
            this.elementId = elementId;
            this.imgtxt = imgtxt;
            this.isOnlyHomework = isOnlyHomework;
            this.id = id;
            this.dataBean = dataBean;
            this.isNewImgtxt = isNewImgtxt;
            this.imgResourceId = imgResourceId;
            this.upItems = upItems;
            this.imgtxtItems = imgtxtItems;
        }

        /**
         * 上传完图片
         */
        @Override
        public void callback(Object o) {
            // uploadImages only ever passes a Boolean here.
            onUploaded((Boolean) o);
        }

        public void onUploaded(Boolean data) {
            // A null or false result means the upload step failed.
            if(data == null || !data){
                model.notifyFailure(null, null, callback);
                return;
            }
            // Both ids are cleared so the join in saveElement waits for this run's values rather
            // than those of an earlier save.
            model.mResource_cover_id = null;
            model.mResource_imgText_id = null;
            final String coverId = cover.id;
            // The cover needs a resource save when it has no id or has a local file; otherwise its
            // id is reused. Example: id "c1" with an empty localPath sets the cover id at once and
            // sends nothing.
            if (TextUtils.isEmpty(coverId) || !TextUtils.isEmpty(cover.localPath)) {
                final ApiResourceSave apiResourceSave = new ApiResourceSave();
                apiResourceSave.resourceItems = new ArrayList<>();
                final ResourceImageBean resourceImageBean = new ResourceImageBean();
                resourceImageBean.resource_type = 6;
                resourceImageBean.resource_id = coverId;
                resourceImageBean.url = cover.url;
                final String localPath = cover.localPath;
                // file_size is sent only when the local file still exists.
                if(!TextUtils.isEmpty(localPath)){
                    final File file = new File(localPath);
                    if(file.exists()){
                        resourceImageBean.file_size = String.valueOf(file.length());
                    }
                }
                apiResourceSave.resourceItems .add(resourceImageBean);
                ApiAgent.request(apiResourceSave.buildApiObj(), new ResourceSaveCallback(this, resourceImageBean));
            }else{
                model.mResource_cover_id = coverId;
            }
            // The body is sent when isNewImgtxt is true or no image-text resource id exists;
            // otherwise the existing id is reused without a request.
            if(isNewImgtxt || TextUtils.isEmpty(imgResourceId)){
                final String delIds = imgtxt.delIds;
                if (TextUtils.isEmpty(delIds)) {
                    saveImgtxtData();
                } else {
                    // Deleted item ids are removed first on the io scheduler, and the body save
                    // runs from the success consumer on the main thread.
                    ImgtxtDeleteApi.deleteImgtxt(delIds).subscribeOn(Schedulers.io()).observeOn(app.rx.AndroidSchedulers.mainThread()).subscribe(new DeleteSuccessConsumer(this), new DeleteErrorConsumer(this));
                }
            }else{
                model.mResource_imgText_id = imgResourceId;
            }
            // Returns when a request above is still pending; its callback continues the chain.
            if(TextUtils.isEmpty(model.mResource_imgText_id) || TextUtils.isEmpty(model.mResource_cover_id)){
                return;
            }
            // Outside edit mode the save ends here with the element id, once both ids are known.
            if(!isEdit){
                model.finish(elementId, callback);
                return;
            }
            model.saveElement(isOnlyHomework, id, elementId, dataBean, callback);
        }

        public void saveImgtxtData(){
            // The body is upItems as upload content plus an id map and an order string built from
            // the full item list, sent under the existing resource id, which may be empty.
            final String uploadContent = ImgtxtItem.toUploadData(upItems);
            final String currentIdMap = ImgtxtItem.getIdMapString(imgtxtItems);
            final String orderJson = ImgtxtItem.getOrderString(imgtxtItems);

            HttpRequestData.imgtxtSave(imgResourceId, elementId, uploadContent, currentIdMap, orderJson, new ImgtxtSendCallback(this));
        }

        private static class ImgtxtSendCallback extends ResponseHandler{
            private final ImgtxtSaveCallback callback;

            public ImgtxtSendCallback(ImgtxtSaveCallback callback) {
                this.callback = callback;
            }

            @Override
            public void sendSuccess(boolean render, String message, final String data) {
                // Server ids are written back into the items before any check, so the items hold
                // them even if the save then fails.
                ImgtxtItem.applyServerIds(callback.imgtxtItems, data);

                // Outside edit mode the save completes here; the cover request may still be
                // running, but the guard lets only the first finish through.
                if (!callback.isEdit) {
                    callback.model.finish(callback.elementId, callback.callback);
                    return;
                }

                // An unparsable reply, or one with an empty resource id, counts as failure.
                final ImgtxtResult imgtxtResult = JsonUtil.Json2Object(data, ImgtxtResult.class);
                if (imgtxtResult != null) {
                    final String resourceId = imgtxtResult.resource_imgText_id;
                    if (TextUtils.isEmpty(resourceId)) {
                        callback.model.notifyFailure(null, null, callback.callback);
                        return;
                    }
                    // The id is set on the model for the join in saveElement and on imgtxt for the
                    // cache.
                    callback.model.mResource_imgText_id = resourceId;
                    callback.imgtxt.resource_imgText_id = resourceId;
                    callback.model.saveLocal();
                    callback.model.saveElement(callback.isOnlyHomework, callback.id, callback.elementId, callback.dataBean, callback.callback);
                } else {
                    callback.model.notifyFailure(null, null, callback.callback);
                }
            }

            @Override
            public void sendFailure(boolean render, String code, String message, String data) {
                callback.model.notifyFailure(null, null, callback.callback);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }
        }

        private static class ResourceSaveCallback extends ApiCallback {
            final ImgtxtSaveCallback callback;
            final ResourceImageBean resourceImageBean;

            public ResourceSaveCallback(ImgtxtSaveCallback callback, ResourceImageBean resourceImageBean) {
                this.callback = callback;
                this.resourceImageBean = resourceImageBean;
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String code, String info, ApiObj apiObj) {
                // Outside edit mode, whichever of this and the body save succeeds first finishes
                // the whole save.
                if(!callback.isEdit){
                    callback.model.finish(callback.elementId, callback.callback);
                    return;
                }
                // The cover id comes from the bean sent in the request; it goes into imgtxt and
                // the cache before the join in saveElement.
                callback.model.mResource_cover_id = resourceImageBean.resource_id;
                callback.imgtxt.cover.id = callback.model.mResource_cover_id;
                callback.model.saveLocal();
                UMULog.d("===>", "ApiAgent.request mCoverResourceId: " + callback.model.mResource_cover_id);
                callback.model.saveElement(callback.isOnlyHomework, callback.id, callback.elementId, callback.dataBean, callback.callback);
            }

            @Override
            public void failure(String code, String info, String extra) {
                callback.model.notifyFailure(code, info, callback.callback);
            }

            @Override
            public void end() {

            }
        }

        private static class DeleteSuccessConsumer extends NoOpConsumer<ResponseBodyWrapper> {
            private final ImgtxtSaveCallback callback;

            public DeleteSuccessConsumer(final ImgtxtSaveCallback callback) {
                this.callback = callback;
            }

            @Override
            public void accept(ResponseBodyWrapper data) {
                super.accept(data);
                // The body save starts only after the delete request succeeds.
                callback.saveImgtxtData();
            }
        }

        private static class DeleteErrorConsumer extends FailureConsumer {
            private final ImgtxtSaveCallback callback;

            public DeleteErrorConsumer(ImgtxtSaveCallback callback) {
                this.callback = callback;
            }

            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean infoBean) {
                // A failed delete ends the save, and the default failure handling still runs
                // through super.
                callback.model.notifyFailure(null, null, callback.callback);
                return super.onInterceptHandleException(infoBean);
            }
        }
    }


    /**
     * Uploads each cover without a url and each item whose content is a local path, swapping in
     * the uploaded paths, then calls itself with signCode minus one to recheck. From 2, the first
     * batch uploads; the pass at 1 reports true when nothing is left, and if it still finds files
     * it uploads them and the pass at 0 reports false. An empty group list reports true at once.
     */
    private void uploadImages(final BaseActivity baseActivity, final int signCode, final List<ImgtxtUploadBean> upLoadBeans, final ObjectCallback<Boolean> callback){
        if(signCode == 0){
            if(callback != null){
                callback.callback(false);
            }
            return;
        }
        if(upLoadBeans == null || upLoadBeans.isEmpty()){
            if(callback != null){
                callback.callback(true);
            }
            return;
        }
        final List<UploadObj> upLoadList = new ArrayList<>();
        // Maps each upload back to the cover group or item it came from, so the per-file callback
        // updates the right object.
        final Map<UploadObj, ImgtxtUploadBean> coverMap = new HashMap<>();
        final Map<UploadObj, ImgtxtItem> imgItemDataMap = new HashMap<>();
        for(ImgtxtUploadBean uploadBean : upLoadBeans){
            if(uploadBean.type == 1){
                UMULog.d("datum.type == ImgtxtUploadBean.Type.COVER");
                final ImgtxtCover cover = uploadBean.cover;
                // A cover that already has a url is not uploaded again.
                if(!TextUtils.isEmpty(cover.url)){
                    continue;
                }
                // Cover files go up as type 6 and item images as type 1; sign code 1 or 2 tells
                // onResourceUploaded which map to look in.
                final UploadObj uploadObj = new FileTypeUploadObj(6, cover.localPath, TeacherUtil.getTeacherId()).callbackSignCode(1);
                upLoadList.add(uploadObj);
                coverMap.put(uploadObj, uploadBean);
                continue;
            }
            UMULog.d("datum.type == datum.imgtxtItems");
            final List<ImgtxtItem> items = uploadBean.imgtxtItems;
            if(items == null){
                continue;
            }
            for(ImgtxtItem item : items){
                final String imagePath = item.content;
                // Empty content and http urls need no upload.
                if(TextUtils.isEmpty(imagePath) || ImageUtil2.isHttpUrl(imagePath)){
                    continue;
                }
                final UploadObj uploadObj = new FileTypeUploadObj(1, imagePath, TeacherUtil.getTeacherId()).callbackSignCode(2);
                upLoadList.add(uploadObj);
                imgItemDataMap.put(uploadObj, item);
            }
        }

        if(!upLoadList.isEmpty()){
            final UploadCallbackBase callback1 = new UploadCallbackBase(baseActivity) {
                @Override
                public void onResourceUploaded(UploadObj obj, String path, String uploadPath, ResourceObj resourceObj) {
                    UMULog.d("onSingleSuccess: " + uploadPath);
                    if(obj == null){
                        return;
                    }
                    switch (obj.getSignCode()){
                        case 2:
                            UMULog.d("img txt save 2");
                            final ImgtxtItem imgData = imgItemDataMap.get(obj);
                            if(imgData != null){
                                // The local sandbox file is deleted and content points at the
                                // uploaded path, then the cache is refreshed so it holds the
                                // uploaded state.
                                MediaPathUtils.deleteSandboxFileAsync(imgData.content);
                                imgData.content = uploadPath;
                                saveLocal();
                            }
                            break;
                        case 1:
                            UMULog.d("img txt save 1");
                            final ImgtxtUploadBean uploadBean = coverMap.get(obj);
                            if(uploadBean != null && uploadBean.cover != null){
                                MediaPathUtils.deleteSandboxFileAsync(uploadBean.cover.localPath);
                                uploadBean.cover.url = uploadPath;
                                saveLocal();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSuccessMessage(String path) {
                    // The batch succeeded; the recursive pass checks that nothing is left to
                    // upload.
                    uploadImages(baseActivity, signCode - 1, upLoadBeans, callback);
                }

                @Override
                public void onFailureMessage(String path) {
                    // Any failed upload reports false, which ImgtxtSaveCallback turns into a save
                    // failure.
                    if(callback != null){
                        callback.callback(false);
                    }
                }
            };
            AuthGatewayFactory.create().upload(upLoadList, callback1);
        }else{
            if(callback != null){
                callback.callback(true);
            }
        }
    }

    /**
     * Loads resource info of type 6 for the given id; a success reply without resourceInfo goes to
     * onError with the reply's code and message.
     */
    @Override
    public void loadResourceInfo(String userId, final String resourceId, final SuccessCallback2<ResourceInfoBean> callback) {
        final ApiResourceGet resourceGet = new ApiResourceGet();
        resourceGet.resource_id = resourceId;
        resourceGet.resource_type = String.valueOf(6);
        ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String message, ApiObj obj) {
                if(callback != null){
                    if(resourceGet.resourceInfo != null){
                        callback.success(resourceGet.resourceInfo);
                    }else{
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void failure(String code, String info, String extra) {
                CallbackUtils.failCallback(code, info, callback);
            }

            @Override
            public void end() {
                // The end signal is passed on to the caller's callback.
                CallbackUtils.endCallback(callback);
            }
        });
    }
}
