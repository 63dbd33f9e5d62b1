/*
 * Implements the submit model by building request objects and sending them through ApiAgent or the
 * upload gateway, then reporting through CallbackUtils or an UploadCallback. Queued uploads sit in
 * a static LinkedList shared by every instance, and activeUploads caps the work at two at a time.
 * enqueueUpload adds an item and drains the queue; each started upload later frees its slot after
 * a short Handler delay and drains again. Resource saves chain into binding when needBind is set,
 * so the caller hears back only after the last request.
 */
package element.session;

import android.os.Handler;
import android.text.TextUtils;

import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;
import app.source.AuthGatewayFactory;
import app.task.TimeLimitHelper;
import tr.UploadListener;

import com.library.util.NumberUtil;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementEditBean;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceAudioInfo;
import com.melsanor.bean.ResourceTinyBean;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.dao.TinyCourse;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.ApiKeywordsSave;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.resource.ApiResourceListGet;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.http.api.body.tiny.TinyCourseResourceSave;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件上传
 */

public class TinySessionAudioModel implements ElementSubmitApi {

    /**
     * Static, so every instance shares one queue of PendingUpload items; enqueueUpload creates it
     * lazily and cancel empties it.
     */
    public static LinkedList uploadQueue;
    /**
     * Counts uploads started but not yet released; drainUploadQueue stops starting items at two,
     * and releaseSlotLater lowers the count without going below zero.
     */
    public int activeUploads = 0;
    /**
     * Created lazily by getHandler; a no-argument Handler binds to the calling thread's Looper, so
     * the first call must come from a thread that has one.
     */
    public Handler handler;

    public TinySessionAudioModel() {

    }

    @Override
    public void reset() {
        // Forgets running uploads without touching the queue, so the next drain may start two more
        // items even while earlier ones are still running.
        activeUploads = 0;
    }

    @Override
    public void cancel() {
        // Drops only items not yet started; uploads already running continue and still release
        // their slots.
        if (uploadQueue != null) {
            uploadQueue.clear();
        }
    }

    @Override
    public void enqueueUpload(boolean isQuestion, int mediaType, String filePath, String fileSize, UploadCallback callback) {
        // An empty path or a missing file skips the queue: on this same call the callback gets
        // onUploaded with a null resource ID and URL, followed by end.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            finishLocally(isQuestion, mediaType, filePath, fileSize, callback);
            return;
        }

        // 队列未初始化
        if (uploadQueue == null) {
            uploadQueue = new LinkedList();
        }

        // 放入队列
        PendingUpload pendingUpload = new PendingUpload();
        pendingUpload.isVideo = isQuestion;
        pendingUpload.mediaType = mediaType;
        pendingUpload.filePath = filePath;
        // The fileSize argument is stored in localPath and comes back as the localUrl argument of
        // startFileUpload and of the callbacks.
        pendingUpload.localPath = fileSize;
        pendingUpload.listener = callback;
        // offer appends at the tail, so items start in the order they were enqueued.
        uploadQueue.offer(pendingUpload);

        // 处理队列任务
        drainUploadQueue();
    }

    @Override
    public void submitWeikeReply(String uid, String recordId, String replyId, String recordRemoteUrl, String status) {
        // Passes a null callback, so the caller gets no result from this request.
        HttpRequestData.studentWeikeReply(uid, recordId, replyId, recordRemoteUrl, status, null);
    }

    public final synchronized void drainUploadQueue() {
        // Two concurrent uploads is the cap; with both slots taken, items wait until
        // releaseSlotLater drains again.
        if (activeUploads >= 2) {
            return;
        }
        // Requires uploadQueue to exist, which happens only after an earlier enqueueUpload.
        Iterator iterator = uploadQueue.iterator();
        while (iterator.hasNext()) {
            PendingUpload item = (PendingUpload) iterator.next();
            if (item == null) {
                // A null entry is never removed, so it is passed over on every drain.
                continue;
            }
            // The slot is counted before startFileUpload runs; that method's callbacks, or its
            // no-teacher path, give the slot back later.
            activeUploads++;
            startFileUpload(item.isVideo, item.mediaType, item.filePath, item.localPath, item.listener);
            // Removing through the iterator keeps the loop free of
            // ConcurrentModificationException; the item leaves the queue only after its start call
            // returns.
            iterator.remove();
            // Example: with three items queued and none active, the first two start, activeUploads
            // reaches 2, and the third waits for a release.
            if (activeUploads >= 2) {
                break;
            }
        }
    }

    /** 释放上传槽位 */
    public final void releaseSlotLater() {
        // The release runs 10 ms later on the Handler's thread rather than inside the upload
        // callback, so the callback finishes before the next item starts.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The clamp keeps the count at zero when reset already cleared it before this
                // release ran.
                activeUploads = Math.max(0, activeUploads - 1);
                drainUploadQueue();
            }
        }, 10);
    }

    @Override
    public void saveHomeworkElement(boolean isHomework, String courseId, String homeworkId, ElementDataBean data, SuccessCallback2 iCallback) {

        // 数据为空
        if (data == null) {
            // With null data, no request is sent and the callback gets the default failure and
            // end.
            CallbackUtils.failAndEndDefault(iCallback);
            return;
        }

        // 课堂作业：独立作业api
        if (isHomework) {
            // The homework path sends only the course as parent, the homework ID, submit status 1,
            // type "7" and the title; the rest of data is ignored.
            ApiHomeworkSave apiHomeworkSave = new ApiHomeworkSave();
            apiHomeworkSave.parentId = courseId;
            apiHomeworkSave.homeworkId = homeworkId;
            apiHomeworkSave.submitStatus = 1;
            apiHomeworkSave.homeworkData = new HomeworkData();
            apiHomeworkSave.homeworkData.type = String.valueOf(7);
            apiHomeworkSave.homeworkData.title = data.title;
            ApiAgent.request(apiHomeworkSave.buildApiObj(), new ApiCallback() {

                @Override
                public void success(String json, String urlkey, ApiObj apiObj) {

                    // 提交报错
                    if (TimeLimitHelper.isSubmitTimeError(apiHomeworkSave.submit_code)) {
                        failure(apiHomeworkSave.submit_code, "", "");
                        UMULog.e("SubmitLog", "homeworkId : " + apiHomeworkSave.homeworkId);
                        return;
                    }

                    CallbackUtils.successCallback(apiHomeworkSave.homeworkId, iCallback);
                }

                @Override
                public void failure(String message, String content, String urlkey) {
                    CallbackUtils.failAndEnd(message, content, iCallback);
                }

                @Override
                public void start() {

                }

                @Override
                public void end() {

                }
            });
            // Everything below runs only for the non-homework class-element path.
            return;
        }

        // 小课堂：合集元素api
        ApiElementSave apiElementSave = new ApiElementSave();
        ElementBean elementBean = new ElementBean();
        elementBean.parentId = courseId;
        elementBean.parentType = "1";
        elementBean.elementId = homeworkId;
        ElementDataBean edit = new ElementEditBean();
        edit.type = 7;
        edit.title = data.title;
        edit.desc = data.desc;
        edit.multiMediaId = data.multiMediaId;
        edit.multiMediaType = data.multiMediaType;
        edit.index = data.index;
        edit.isRequire = data.isRequire;
        edit.tags = data.tags;
        elementBean.elementData = edit;
        apiElementSave.setElement(elementBean);
        List<ApiObj> requestDatas = new ArrayList<>();
        requestDatas.add(apiElementSave.buildApiObj());

        // 微课
        if (data.setup != null) {

            // 需要存储weike信息
            ApiElementSetupSave apiElementSetupSave = new ApiElementSetupSave();
            // When data carries setup, a setup save is added to the same batch, using the same
            // elementBean with parent type "4".
            apiElementSetupSave.setElement(elementBean);
            apiElementSetupSave.parent_type = "4";
            apiElementSetupSave.elementSetup = data.setup;
            requestDatas.add(apiElementSetupSave.buildApiObj());

            // 赞一下
            List<KeywordTag> models = new ArrayList<>();
            // Like and shield tags are merged into one list, likes first; a null list adds
            // nothing.
            if (data.setup.likeTags != null) {
                for (KeywordTag model : data.setup.likeTags) {
                    models.add(model);
                }
            }

            // 屏蔽
            if (data.setup.shieldTags != null) {
                for (KeywordTag model : data.setup.shieldTags) {
                    models.add(model);
                }
            }

            // 有关键词提交
            if (!models.isEmpty()) {

                // 关键词data
                ApiKeywordsSave apiKeywordsSave = new ApiKeywordsSave();
                // Reached only when at least one tag exists; without tags, the batch holds two
                // requests instead of three.
                apiKeywordsSave.setElement(elementBean);
                apiKeywordsSave.parentType = "4";
                apiKeywordsSave.keywordTagList = models;
                requestDatas.add(apiKeywordsSave.buildApiObj());
            }
        }

        // 批量请求
        ApiAgent.requestList(requestDatas, new ApiCallback() {

            @Override
            public void failure(String message, String content, String urlkey) {
                CallbackUtils.failAndEnd(message, content, iCallback);
            }

            @Override
            public void success(String json, String urlkey, ApiObj apiObj) {
                // The whole batch of one to three requests shares this callback; success reports
                // the element ID that was sent.
                CallbackUtils.successCallback(elementBean.elementId, iCallback);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }

    @Override
    public void fetchAudioResource(String uid, String resourceId, SuccessCallback2 iCallback) {
        // Requests the single resourceId under parent uid, with parent type "4" and resource type
        // 5.
        ApiResourceListGet apiResourceListGet = new ApiResourceListGet();
        apiResourceListGet.parentId = uid;
        apiResourceListGet.parentType = "4";
        ArrayList<String> resouceIds = new ArrayList<>();
        resouceIds.add(resourceId);
        apiResourceListGet.resourceIds = resouceIds;
        apiResourceListGet.resourceType = 5;
        ApiAgent.request(apiResourceListGet.buildApiObj(), new ApiCallback() {

            @Override
            public void failure(String message, String content, String urlkey) {
                CallbackUtils.failCallback(message, content, iCallback);
            }

            @Override
            public void success(String json, String urlkey, ApiObj apiObj) {
                // With a null callback, the result is not inspected at all.
                if (iCallback != null) {

                    // 获取到音频资源
                    ResourceAudioBean audioBean = null;
                    List<ResourceBaseBean> list = apiResourceListGet.resourceItems;
                    if (list != null) {
                        // Walks the list from the end, so when several audio items are present the
                        // last one wins; i decrements only for non-audio items, because the break
                        // ends the loop on a match.
                        for (int i = list.size() - 1; i >= 0; ) {
                            ResourceBaseBean item = list.get(i);
                            if (item instanceof ResourceAudioBean) {
                                audioBean = (ResourceAudioBean) item;
                                break;
                            }
                            i--;
                        }
                    }

                    // 回调结果
                    if (audioBean != null) {
                        CallbackUtils.successCallback(audioBean, iCallback);
                    } else {
                        // A response without an audio item counts as failure, with the raw JSON
                        // and urlkey passed as the message and content.
                        CallbackUtils.failCallback(json, urlkey, iCallback);
                    }
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                // Both outcomes get end here, because failure uses failCallback, which is a
                // different helper from failAndEnd.
                CallbackUtils.endCallback(iCallback);
            }
        });
    }

    @Override
    public void uploadAndBindResource(boolean isQuestion, boolean needBind, String parentId, String resourceId, String resourceSize, String resourcePath, int resourceType, SuccessCallback2 iCallback) {

        // 是url不需要上传
        if (resourcePath.startsWith("http")) {
            // A path starting with "http" counts as already uploaded and is saved directly with a
            // null local path; resourcePath must not be null, or startsWith throws.
            saveTinyResource(isQuestion, needBind, parentId, resourceId, resourceSize, null, resourceType, resourcePath, iCallback);
        }

        // 本地路径需要上传
        else {
            // Local files go up with upload type 8, while startFileUpload uses 1 or 2.
            FileTypeUploadObj uploadObj = new FileTypeUploadObj(8, resourcePath, TeacherUtil.getTeacherId());
            uploadObj.uploadListener = new UploadListener() {
                @Override
                public void onFailure(int statLoad, String fileType, String localUrl) {
                    // A failed upload ends the flow with the default failure; nothing is saved or
                    // bound.
                    CallbackUtils.failAndEndDefault(iCallback);
                }

                @Override
                public void onSuccess(String fileType, String fileUrl) {
                    // The saved URL comes from the upload object's request rather than the fileUrl
                    // argument, and the local path is passed so size can fall back to the file
                    // length.
                    saveTinyResource(isQuestion, needBind, parentId, resourceId, resourceSize, resourcePath, resourceType, uploadObj.getRequestUploadObj().getResourcePath(), iCallback);
                }

                @Override
                public void onProgress(int statLoad, String fileType, int progressPercent) {

                }

                @Override
                public void onResourceUploaded(UploadObj requestUploadObj, String fileType, String fileUrl, ResourceObj resourceObj) {

                }

                @Override
                public void onStart(int statLoad, String fileType, long progressDynamics) {

                }

                @Override
                public void onFinish() {

                }
            };
            AuthGatewayFactory.create().upload(uploadObj);
        }
    }

    @Override
    public void fetchElement(String elementId, SuccessCallback2 iCallback) {
        ApiElementGet apiElementGet = new ApiElementGet();
        apiElementGet.element.elementId = elementId;
        ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {

            @Override
            public void failure(String message, String content, String urlkey) {
                CallbackUtils.failCallback(message, content, iCallback);
            }

            @Override
            public void success(String json, String urlkey, ApiObj apiObj) {
                // Delivers dataResult as filled by the response; end follows separately in end().
                CallbackUtils.successCallback(apiElementGet.dataResult, iCallback);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                CallbackUtils.endCallback(iCallback);
            }
        });
    }

    @Override
    public void saveAudioResource(boolean isQuestion, boolean needBind, String parentId, String resourceId, TinyCourse tinyCourse, SuccessCallback2 iCallback) {

        // audioBean数据
        ApiResourceSave apiResourceSave = new ApiResourceSave();
        apiResourceSave.resourceItems = new ArrayList();

        // 音频信息
        ResourceAudioInfo audioInfo = new ResourceAudioInfo();
        // tinyCourse must be non-null; its audio URL, images and actions are copied as they are.
        audioInfo.audioUrl = tinyCourse.audioUrl;
        // The duration string is parsed as a float and divided by 1000; for example, a value
        // parsing to 65000 is sent as "65.0".
        audioInfo.audioDuration = String.valueOf(NumberUtil.parseFloat(tinyCourse.audioDuration) / 1000);
        audioInfo.imgArr = tinyCourse.tinyImgUrls;

        // 音频资源
        ResourceAudioBean resourceAudioBean = new ResourceAudioBean();
        resourceAudioBean.resource_id = resourceId;
        resourceAudioBean.audio_weike = audioInfo;
        resourceAudioBean.act_arr = tinyCourse.actions;
        apiResourceSave.resourceItems.add(resourceAudioBean);

        // 请求
        ApiAgent.request(apiResourceSave.buildApiObj(), new ApiCallback() {

            @Override
            public void failure(String message, String content, String urlkey) {
                CallbackUtils.failAndEnd(message, content, iCallback);
            }

            @Override
            public void success(String json, String urlkey, ApiObj apiObj) {
                // The ID reported or bound is read from the request bean after the response.
                String audioId = resourceAudioBean.resource_id;
                // With needBind, bindResource owns the callback from here on, so the caller hears
                // back only after binding.
                if (needBind) {
                    bindResource(isQuestion, parentId, audioId, 5, iCallback);
                } else {
                    CallbackUtils.successCallback(audioId, iCallback);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }

    /** 绑定问题和资源 */
    public final void bindResource(boolean isQuestion, String uid, String resourceId, int resourceType, SuccessCallback2 iCallback) {
        ApiResourceBindUpd apiResourceBindUpd = new ApiResourceBindUpd();
        apiResourceBindUpd.parent_id = uid;
        // Parent type is "5" for a question and "4" otherwise; the one resourceId is bound, and
        // success reports that same ID.
        apiResourceBindUpd.parent_type = isQuestion ? "5" : "4";
        apiResourceBindUpd.resource_type = resourceType;
        apiResourceBindUpd.bind_resource_ids = new ArrayList<>();
        apiResourceBindUpd.bind_resource_ids.add(resourceId);
        ApiAgent.request(apiResourceBindUpd.buildApiObj(), new ApiCallback() {

            @Override
            public void failure(String message, String content, String urlkey) {
                CallbackUtils.failAndEnd(message, content, iCallback);
            }

            @Override
            public void success(String json, String urlkey, ApiObj apiObj) {
                CallbackUtils.successCallback(resourceId, iCallback);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * 请求保存资源
     */
    public final void saveTinyResource(boolean isQuestion, boolean needBind, String parentId, String resourceId, String resourceSize, String resourcePath, int resourceType, String resourceUrl, SuccessCallback2 iCallback) {

        // 请求data
        TinyCourseResourceSave apiResourceSave = new TinyCourseResourceSave();

        // 请求资源数据
        ResourceTinyBean resourceTinyBean = new ResourceTinyBean();
        resourceTinyBean.resource_id = resourceId;
        resourceTinyBean.resource_type = resourceType;
        // Size precedence: a given resourceSize wins; otherwise the length in bytes of an existing
        // local file is used; otherwise fileSize stays unset. Example: a 2048-byte local file with
        // a null size sends "2048".
        if (resourceSize != null) {
            resourceTinyBean.fileSize = resourceSize;
        } else if (!TextUtils.isEmpty(resourcePath)) {
            File file = new File(resourcePath);
            if (file.exists()) {
                resourceTinyBean.fileSize = String.valueOf(file.length());
            }
        }
        resourceTinyBean.url = resourceUrl;
        apiResourceSave.add(resourceTinyBean);

        // 请求保存
        ApiAgent.request(apiResourceSave.buildApiObj(), new ApiCallback() {

            @Override
            public void failure(String message, String content, String urlkey) {
                CallbackUtils.failAndEnd(message, content, iCallback);
            }

            @Override
            public void success(String json, String urlkey, ApiObj apiObj) {
                String newResourceId = resourceTinyBean.resource_id;
                // As in saveAudioResource, needBind hands the callback on to bindResource.
                if (needBind) {
                    bindResource(isQuestion, parentId, newResourceId, resourceType, iCallback);
                } else {
                    CallbackUtils.successCallback(newResourceId, iCallback);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
    }

    /** 开始上传文件 */
    public final void startFileUpload(boolean isQuestion, int mediaType, String filePath, String localUrl, UploadCallback callback) {
        // With no current teacher, nothing is uploaded: the slot taken by the drain is released,
        // and the callback gets the not-uploaded result immediately.
        if (Teacher.newInstance() == null) {
            // 释放上传槽位
            releaseSlotLater();
            finishLocally(isQuestion, mediaType, filePath, localUrl, callback);
            return;
        }

        // 创建上传对象
        FileTypeUploadObj uploadObj;
        // Upload type is 1 for a question and 2 otherwise.
        if (isQuestion) {
            uploadObj = new FileTypeUploadObj(1, filePath, TeacherUtil.getTeacherId());
        } else {
            uploadObj = new FileTypeUploadObj(2, filePath, TeacherUtil.getTeacherId());
        }

        // The size and the media_type key are captured once here and repeated in every progress
        // report.
        long fileSize = uploadObj.getRequestUploadObj().file_size;
        final String key = uploadObj.media_type;
        // 设置上传回调
        uploadObj.uploadListener = new UploadListener() {

            @Override
            public void onSuccess(String fileType, String url) {
                UMULog.d("TinySessionCreateAudioModel", "getResourceObj fileUrl: " + url);
                UMULog.d("TinySessionCreateAudioModel", "getResourceObj localUrl: " + localUrl);
                if (callback != null) {
                    // onResourceReady receives the upload object itself rather than a URL, and the
                    // slot is released only after the callback returns.
                    callback.onResourceReady(uploadObj, isQuestion, mediaType, filePath, localUrl);
                }
                // 释放上传槽位
                releaseSlotLater();
            }

            @Override
            public void onFailure(int logType, String fileType, String fileUrl) {
                // 释放上传槽位
                releaseSlotLater();
                // The slot release is posted first, then the caller is told the file was not
                // uploaded.
                finishLocally(isQuestion, mediaType, filePath, localUrl, callback);
            }

            @Override
            public void onResourceUploaded(UploadObj requestUploadObj, String fileType, String fileUrl, ResourceObj resourceObj) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int logType, String fileType, int progressPercent) {
                if (callback != null) {
                    callback.onUploadProgress(key, fileType, progressPercent, fileSize);
                }
            }

            @Override
            public void onStart(int logType, String fileType, long progressDynamics) {
            }
        };

        // 上传文件
        AuthGatewayFactory.create().upload(uploadObj);
    }

    public final void finishLocally(boolean isQuestion, int mediaType, String filePath, String localUrl, UploadCallback callback) {
        // A null resource ID and URL signal that the file was not uploaded; end always follows,
        // and a null callback makes the method do nothing.
        if (callback != null) {
            callback.onUploaded(null, null, isQuestion, mediaType, filePath, localUrl);
            callback.end();
        }
    }

    public final Handler getHandler() {
        // Created on first use and reused for every later delayed release.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }
}
