/*
 * Uploads media files for feedback and saves the resulting resources and feedback through the
 * ApiAgent request layer. enqueueUpload puts a PendingUpload on a static queue, and drainQueue
 * starts items while uploadingCount is below MAX_CONCURRENT. Every upload success or failure posts
 * a delayed task that frees one slot and drains again. uploadTinyResource chains a direct upload
 * into saveTinyResource, while saveAudioFeedback and saveImgtxtFeedback send save requests
 * straight away. Results reach callers through UploadCallback listeners, or through
 * SuccessCallback2 via CallbackUtils.
 */
package app.feedback;

import android.os.Handler;
import android.text.TextUtils;

import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.library.util.NumberUtil;
import com.melsanor.bean.ImgtxtFeedbackEditSaveBean;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceAudioInfo;
import com.melsanor.bean.ResourceTinyBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiImgtxtFeedbackSave;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.http.api.body.tiny.TinyCourseResourceSave;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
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

import app.source.AuthGatewayFactory;

import element.session.PendingUpload;
import element.session.UploadCallback;

import tr.UploadListener;

import model.BaseModel2;

/**
 * 图文反馈资源上传 + 保存反馈；
 * 最多并发 MAX_CONCURRENT 个上传，其余入队等待。
 */
public class ImgtxtFeedbackUploader implements BaseModel2 {

    /**
     * Limits how many uploads drainQueue starts before a slot is freed. With a value of 2, a third
     * enqueued file waits in uploadQueue until a scheduled drain lowers the count.
     */
    private static final int MAX_CONCURRENT = 2;

    /**
     * Number of uploads in flight. drainQueue raises it; it is lowered only by scheduleDrain's
     * delayed task (clamped at zero) or set to zero by reset().
     */
    public int uploadingCount = 0;
    /**
     * Static, so every instance shares one queue while each instance keeps its own uploadingCount.
     * It stays null until the first enqueueUpload whose file exists.
     */
    public static LinkedList uploadQueue;
    /**
     * Created lazily by getHandler. A Handler built with no arguments binds to the Looper of the
     * thread that creates it.
     */
    public Handler handler;

    /**
     * Returns at once when every slot is taken. Otherwise it walks the queue from the head, counts
     * and starts each item, and stops once the limit is reached. Example: with a count of 0 and
     * three queued items, the first two start and the third stays queued.
     */
    private synchronized void drainQueue() {
        if (uploadingCount >= MAX_CONCURRENT) return;
        Iterator it = uploadQueue.iterator();
        while (it.hasNext()) {
            PendingUpload pending = (PendingUpload) it.next();
            // A null entry is skipped but not removed, so it stays at its position in the queue.
            if (pending == null) continue;
            uploadingCount++;
            uploadItem(pending.isVideo, pending.mediaType, pending.filePath, pending.localPath, pending.listener);
            // Removing through the iterator keeps the walk valid. An item is removed even when its
            // start fails immediately, because that failure has already gone to its listener.
            it.remove();
            if (uploadingCount >= MAX_CONCURRENT) break;
        }
    }

    /**
     * Failure is reported as onUploaded with null for both result values, followed by end(). With
     * a null listener the failure goes unreported.
     */
    private void notifyFailure(boolean isVideo, int mediaType, String filePath, String localPath, UploadCallback listener) {
        if (listener != null) {
            listener.onUploaded(null, null, isVideo, mediaType, filePath, localPath);
            listener.end();
        }
    }

    /**
     * After 10 ms on the handler's thread, frees one slot and drains again. Clamping at zero keeps
     * a slot released after reset() from making the count negative. The success, failure and
     * no-teacher paths of uploadItem each call this.
     */
    private void scheduleDrain() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadingCount = Math.max(0, uploadingCount - 1);
                drainQueue();
            }
        }, 10);
    }

    /**
     * Because creation is lazy, the thread of the first caller decides where every later delayed
     * drain runs.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * 入队上传：不超并发直接发起，否则排队。
     */
    public void enqueueUpload(boolean isVideo, int mediaType, String filePath,
                              String localPath, UploadCallback listener) {
        // An empty path or a missing file fails through the listener right away, leaving the queue
        // and the count untouched.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            notifyFailure(isVideo, mediaType, filePath, localPath, listener);
            return;
        }
        if (uploadQueue == null) {
            uploadQueue = new LinkedList();
        }
        PendingUpload pending = new PendingUpload();
        pending.isVideo = isVideo;
        pending.mediaType = mediaType;
        pending.filePath = filePath;
        pending.localPath = localPath;
        pending.listener = listener;
        // Offering before draining makes a new item wait behind earlier queued ones instead of
        // jumping ahead of them.
        uploadQueue.offer(pending);
        drainQueue();
    }

    private void uploadItem(final boolean isVideo, final int mediaType,
                            final String filePath, final String localPath,
                            final UploadCallback listener) {
        // With no teacher instance, the slot drainQueue already counted is released through
        // scheduleDrain before the failure is reported.
        if (Teacher.newInstance() == null) {
            scheduleDrain();
            notifyFailure(isVideo, mediaType, filePath, localPath, listener);
            return;
        }
        final FileTypeUploadObj uploadObj;
        // Video files are uploaded with type 1 and all other files with type 2; uploadTinyResource
        // uses 8.
        if (isVideo) {
            uploadObj = new FileTypeUploadObj(1, filePath, TeacherUtil.getTeacherId());
        } else {
            uploadObj = new FileTypeUploadObj(2, filePath, TeacherUtil.getTeacherId());
        }
        // Size and media type are read once here, so every progress callback for this upload
        // reports the same values.
        final long fileSize = uploadObj.getRequestUploadObj().file_size;
        final String objMediaType = uploadObj.media_type;
        uploadObj.uploadListener = new UploadListener() {
            // Success hands the upload object back through onResourceReady rather than onUploaded,
            // then frees the slot.
            @Override
            public void onSuccess(String fileId, String videoCover) {
                if (listener != null) {
                    listener.onResourceReady(uploadObj, isVideo, mediaType, filePath, localPath);
                }
                scheduleDrain();
            }

            @Override
            public void onResourceUploaded(UploadObj obj, String fileId, String videoCover, ResourceObj resourceObj) {
            }

            @Override
            public void onProgress(int total, String id, int percent) {
                if (listener != null) {
                    listener.onUploadProgress(objMediaType, id, percent, fileSize);
                }
            }

            public void onSpeed(int total, String id, long speed) {
            }

            @Override
            public void onStart(int phase, String path, long size) {
            }

            // Failure frees the slot and reports through notifyFailure, the same route as a
            // missing file.
            @Override
            public void onFailure(int total, String id, String errorMsg) {
                scheduleDrain();
                notifyFailure(isVideo, mediaType, filePath, localPath, listener);

            }

            @Override
            public void onFinish() {
            }
        };
        //上传 --》》
        AuthGatewayFactory.create().upload(uploadObj);
    }

    /**
     * 上传文件，成功后保存为资源
     */
    public void uploadTinyResource(final String filePath, final int type, final SuccessCallback2 callback) {
        // This upload bypasses the queue and uploadingCount, so it starts immediately however many
        // queued uploads are running.
        final FileTypeUploadObj uploadObj = new FileTypeUploadObj(8, filePath, TeacherUtil.getTeacherId());
        uploadObj.uploadListener = new UploadListener() {
            @Override
            public void onSuccess(String fileId, String videoCover) {
                // The local path is passed only so its file size can be read, and the uploaded
                // resource path becomes the saved URL.
                saveTinyResource(filePath, type, uploadObj.getRequestUploadObj().getResourcePath(), callback);
            }

            @Override
            public void onFailure(int total, String id, String errorMsg) {
                // If the upload fails, the callback ends with default failure data and no save
                // request is sent.
                CallbackUtils.failAndEndDefault(callback);
            }

            @Override
            public void onResourceUploaded(UploadObj obj, String fileId, String videoCover, ResourceObj resourceObj) {
            }

            @Override
            public void onProgress(int total, String id, int percent) {
            }

            public void onSpeed(int total, String id, long speed) {
            }

            @Override
            public void onStart(int phase, String path, long size) {
            }

            @Override
            public void onFinish() {
            }
        };
        AuthGatewayFactory.create().upload(uploadObj);
    }

    /**
     * 保存上传成功的资源
     */
    public final void saveTinyResource(final String url, final int type, final String url1,
                                       final SuccessCallback2 callback) {
        TinyCourseResourceSave saveRequest = new TinyCourseResourceSave();

        final ResourceTinyBean resourceItem = new ResourceTinyBean();
        resourceItem.resource_type = type;
        // url is read only for its length. If the file no longer exists, fileSize is left unset
        // rather than set to zero.
        File file = new File(url);
        if (file.exists()) {
            resourceItem.fileSize = String.valueOf(file.length());
        }
        resourceItem.url = url1;
        saveRequest.add(resourceItem);
        ApiAgent.request(saveRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String path, String json, ApiObj apiObj) {
                // The callback receives resourceItem.resource_id as it stands when success runs;
                // this method never assigns it.
                CallbackUtils.successCallback(resourceItem.resource_id, callback);
            }

            @Override
            public void failure(String path, String json, String error) {
                CallbackUtils.failAndEnd(path, json, callback);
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
     * Zeroes the in-flight count but leaves the queue alone, while cancel() clears the queue but
     * leaves the count, so clearing both takes both calls.
     */
    public void reset() {
        uploadingCount = 0;
    }

    /**
     * 保存音频反馈
     */
    public void saveAudioFeedback(ImgtxtFeedbackEditSaveBean data, final SuccessCallback2 callback) {
        ApiResourceSave apiResourceSave = new ApiResourceSave();
        apiResourceSave.resourceItems = new ArrayList<>();
        final ResourceAudioInfo audioWeikeBean = new ResourceAudioInfo();
        audioWeikeBean.audioUrl = data.audio.url;
        // The parsed duration is divided by 1000 and turned back into a string. A value that
        // parses to 2500 is stored as "2.5", and 3000 becomes "3.0".
        audioWeikeBean.audioDuration = String.valueOf(NumberUtil.parseFloat(data.audioDuration) / 1000);
        List<TinyCourseImageUrl> list = new ArrayList<>();
        // When the photo or action list is null, the request gets an empty list instead of null.
        if (data.photos != null) {
            for (ImgtxtFeedbackEditPhotoBean photoBean : data.photos) {
                TinyCourseImageUrl imageUrl = TinyCourseImageUrl.valueOf(photoBean);
                list.add(imageUrl);
            }
        }
        audioWeikeBean.imgArr = list;

        final ResourceAudioBean resourceAudioBean = new ResourceAudioBean();
        resourceAudioBean.audio_weike = audioWeikeBean;
        List<TinyRecordAction> actList = new ArrayList<>();
        if (data.imageActionBeans != null) {
            for (TinyRecordActionBean bean : data.imageActionBeans) {
                TinyRecordAction action = TinyRecordAction.valueOf(bean);
                actList.add(action);
            }
        }
        resourceAudioBean.act_arr = actList;
        apiResourceSave.resourceItems.add(resourceAudioBean);
        ApiAgent.request(apiResourceSave.buildApiObj(), new ApiCallback() {

            @Override
            public void success(String path, String json, ApiObj apiObj) {
                // As in saveTinyResource, the id passed on is the bean's resource_id at success
                // time, and this method does not set it.
                CallbackUtils.successCallback(resourceAudioBean.resource_id, callback);
            }

            @Override
            public void failure(String path, String json, String error) {
                CallbackUtils.failAndEnd(path, json, callback);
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
     * graffitiType is sent as its decimal string. On success the callback receives
     * request.feedbackId as it stands after the request, which this method never assigns.
     */
    public void saveImgtxtFeedback(int graffitiType, String
            elementId, String homeworkId, ArrayList resourceData, final SuccessCallback2 callback) {
        final ApiImgtxtFeedbackSave request = new ApiImgtxtFeedbackSave();
        request.graffitiType = String.valueOf(graffitiType);
        request.elementId = elementId;
        request.homeworkId = homeworkId;
        request.resourceData = resourceData;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {

            @Override
            public void success(String path, String json, ApiObj apiObj) {
                CallbackUtils.successCallback(request.feedbackId, callback);
            }

            @Override
            public void failure(String path, String json, String error) {
                CallbackUtils.failAndEnd(path, json, callback);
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
     * 取消上传（清空队列）
     */
    public void cancel() {
        // Clears only pending items. Uploads already started keep running and still release their
        // slots, and because the queue is static this empties it for every instance.
        if (uploadQueue != null) {
            uploadQueue.clear();
        }
    }
}
