/*
 * Implements the homework submission model on top of the ApiAgent request layer and the upload
 * gateway. In a typical flow uploadVideo uploads the video and uploadFile uploads the thumbnail,
 * and each reports progress and then a resource ID through its StatsCallback. The thumbnail path
 * also saves an image resource record to get that ID. submitHomeworkWithResources then binds both
 * IDs to the homework and saves it in one batched request. Each upload that starts is kept in
 * uploads so that cancelAllUploads can stop it.
 */
package homework.submit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mvp.CallbackUtils;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;

import com.library.util.HostUtil;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiAiScore;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.source.AuthGatewayFactory;

import app.gesture5.SaveExtraApi;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import tr.UploadListener;

/**
 * <pre>
 * 作业提交一些网络请求 (Model).
 * </pre>
 */
public class HomeworkSubmitter implements HomeworkSubmitApi {

    /**
     * Grows with each upload that starts and is emptied only by cancelAllUploads, so uploads that
     * have finished stay listed until then.
     */
    public final List<UploadObj> uploads = new ArrayList<>();

    /**
     * 保存缩略图资源文件 (只有图片).
     * @param filePath 文件路径
     * @param uploadObj 图片上传返回的 upload obj
     * @param callback Stats callback
     */
    private void saveImageResource(final String filePath, final UploadObj uploadObj, final StatsCallback callback) {

        // Resource type 6 matches the thumbnail binding in submitHomeworkWithResources, and the
        // URL is the storage path the finished upload reported.
        ResourceImageBean resourceImageBean = new ResourceImageBean();
        resourceImageBean.resource_type = 6;
        resourceImageBean.url = uploadObj.getRequestUploadObj().getResourcePath();

        final ApiResourceSave apiObj;
        apiObj = new ApiResourceSave();
        // The success callback reads resource_id back from this same bean, so the ID is expected
        // to be written into it during the request.
        final List<ResourceBaseBean> items = new ArrayList<>();
        items.add(resourceImageBean);
        apiObj.resourceItems = items;

        ApiObj apiAb = apiObj.buildApiObj();
        ApiAgent.request(apiAb, new ApiCallback() {
            @Override
            public void onToast(int errorCode, String message) {
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String errorCode, String message, ApiObj api) {
                // A blank resource_id counts as failure, so the caller gets failAndEndStats
                // instead of a report with no ID.
                if (!items.isEmpty()) {
                    String rid = items.get(0).resource_id;
                    if (!TextUtils.isEmpty(rid)) {
                        // Passes an empty directory path, unlike uploadVideo, which forwards the
                        // one from the upload.
                        CallbackUtils.reportAndEnd(filePath, rid, "", callback);
                    } else {
                        CallbackUtils.failAndEndStats(callback);
                    }
                } else {
                    CallbackUtils.failAndEndStats(callback);
                }
            }

            @Override
            public void failure(String errorCode, String message, String data) {
                CallbackUtils.failAndEndStats(callback);
            }
        });
    }

    @Override
    public void submitHomeworkWithResources(@Nullable final String parentId,
                                                          @NonNull final String homeworkId,
                                                          @NonNull final String videoResourceId,
                                                          @NonNull final String imageResourceId,
                                                          @NonNull final String title,
                                                          final int speakerNum,
                                                          final boolean isHitAppleCriteria,
                                                          final boolean isSubmitToPractice,
                                                          @NonNull final SuccessCallback2<ApiHomeworkSave> callback) {

        // 中途,将视频,缩略图和homework进行bind_resource_id
        ApiResourceBindUpd videoApiObj = new ApiResourceBindUpd();
        // The video binding uses parent_type "5" and resource_type 1, and the image binding below
        // differs only in resource_type 6 and its ID.
        videoApiObj.parent_id = homeworkId;
        videoApiObj.parent_type = "5";
        videoApiObj.resource_type = 1;
        List<String> rIds = new ArrayList<>();
        rIds.add(videoResourceId);
        videoApiObj.bind_resource_ids = rIds;

        ApiResourceBindUpd imageApiObj = new ApiResourceBindUpd();
        imageApiObj.parent_id = homeworkId;
        imageApiObj.parent_type = "5";
        imageApiObj.resource_type = 6;
        List<String> irIds = new ArrayList<>();
        irIds.add(imageResourceId);
        imageApiObj.bind_resource_ids = irIds;

        // 最后提交作业
        final ApiHomeworkSave obj = new ApiHomeworkSave();
        obj.parentId = parentId;
        obj.homeworkId = homeworkId;
        // For example, isHitAppleCriteria true sends status 2 and false sends 1; the text-only
        // submitHomework sends 0.
        obj.submitStatus = isHitAppleCriteria ? 2 : 1;

        HomeworkData homeworkData = new HomeworkData();
        homeworkData.title = title;
        // The type goes out as the string "11", as in submitHomework.
        homeworkData.type = String.valueOf(11);
        obj.homeworkData = homeworkData;

        // This path sends videoSource "2", while the text-only submitHomework sends "1".
        obj.videoSource = "2";
        obj.speakerNum = speakerNum;
        obj.isSubmitToPractice = isSubmitToPractice;

        // Both bindings are queued ahead of the homework save, and all three go out in one
        // requestList call.
        List<ApiObj> list = new ArrayList<>();
        list.add(videoApiObj.buildApiObj());
        list.add(imageApiObj.buildApiObj());
        list.add(obj.buildApiObj());

        // 调接口
        ApiAgent.requestList(true, list, new ApiCallback() {
            @Override
            public void onToast(int errorCode, String message) {
                // Error code 90014 returns before the default onToast handling; any other code
                // falls through to it.
                if (errorCode == 90014) {
                    return;
                }
                super.onToast(errorCode, message);
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
                // The caller's end notification follows the request layer's end() rather than
                // success or failure.
                CallbackUtils.endCallback(callback);
            }

            @Override
            public void success(String errorCode, String message, ApiObj api) {
                // Success hands back the ApiHomeworkSave built above; nothing is read from api.
                CallbackUtils.successCallback(obj, callback);
            }

            @Override
            public void failure(String errorCode, String message, String data) {
                CallbackUtils.failCallback(errorCode, message, callback);
            }
        });
    }

    @Override
    public void scoreAiHomework(@NonNull final String homeworkId,
                                              @NonNull final String retryCount,
                                              final long duration,
                                              @NonNull final SuccessCallback2<Void> callback) {

        ApiAiScore apiAiScore = new ApiAiScore();
        // Only homeworkId and retry count go into the request, and retryCount is passed through as
        // a string.
        apiAiScore.homeworkId = homeworkId;
        apiAiScore.retry_count = retryCount;
        ApiObj apiObj = apiAiScore.buildApiObj();

        ApiAgent.request(apiObj, new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void end() {
                CallbackUtils.endCallback(callback);
            }

            @Override
            public void success(String errorCode, String message, ApiObj api) {
                // With no result to return, success reports null to match SuccessCallback2<Void>.
                CallbackUtils.successCallback(null, callback);
            }

            @Override
            public void failure(String errorCode, String message, String data) {
                CallbackUtils.failCallback(errorCode, message, callback);
            }
        });
    }

    @Override
    public void uploadVideo(final String filePath, final StatsCallback callback) {

        // A blank path or a missing file fails at once through failAndEndStats, without starting
        // an upload or adding to uploads.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }

        // A null from Teacher.newInstance() also fails early, before getTeacherId is used to build
        // the upload.
        if (Teacher.newInstance() == null) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }

        final UploadObj uploadObj;
        // The first FileTypeUploadObj argument is 3 here and 1 in uploadFile.
        uploadObj = new FileTypeUploadObj(3, filePath, TeacherUtil.getTeacherId());
        // The file size is read once before the upload starts and reused in every progress report.
        final long fileSize = uploadObj.getRequestUploadObj().file_size;
        uploadObj.uploadListener = new UploadListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String fid, String dirPath) {
                // Success forwards the upload's fid as the resource ID along with its directory
                // path, and makes no extra save request, unlike uploadFile.
                CallbackUtils.reportAndEnd(filePath, fid, dirPath, callback);
            }

            @Override
            public void onFailure(int errorCode, String userMessage, String url) {
                CallbackUtils.failAndEndStats(callback);
            }

            @Override
            public void onResourceUploaded(UploadObj obj, String localPath, String url, ResourceObj resourceObj) {
                // Each uploaded resource is logged as a video exercise upload, with the resource
                // ID and URL from the gateway.
                ResourceLog.logUpload(ResourceLog.ResourceLogType.VideoExerciseUpload, 1, resourceObj.resourceId, url);
            }

            @Override
            public void onProgress(int status, String fid, int progress) {
                // status is turned into a string and reported with fid, progress and the file size
                // read earlier.
                CallbackUtils.reportStats(String.valueOf(status), fid, progress, fileSize, callback);
            }

            @Override
            public void onStart(int phase, String path, long size) {
            }
        };

        // The object is recorded before the upload starts, so cancelAllUploads can reach it while
        // it runs.
        uploads.add(uploadObj);
        AuthGatewayFactory.create().upload(uploadObj);
    }

    @Override
    public void uploadFile(final String filePath, final StatsCallback callback) {

        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }

        if (Teacher.newInstance() == null) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }

        final FileTypeUploadObj uploadObj;
        uploadObj = new FileTypeUploadObj(1, filePath, TeacherUtil.getTeacherId());
        final long fileSize = uploadObj.getRequestUploadObj().file_size;
        uploadObj.uploadListener = new UploadListener() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String fid, String dirPath) {
                // Unlike uploadVideo, success does not end the callback here: saveImageResource
                // saves an image resource record and ends the callback once the record's ID is
                // known or the save fails.
                saveImageResource(filePath, uploadObj, callback);
            }

            @Override
            public void onFailure(int errorCode, String userMessage, String url) {
                CallbackUtils.failAndEndStats(callback);
            }

            @Override
            public void onResourceUploaded(UploadObj obj, String localPath, String url, ResourceObj resourceObj) {
            }

            @Override
            public void onProgress(int status, String fid, int progress) {
                CallbackUtils.reportStats(String.valueOf(status), fid, progress, fileSize, callback);
            }

            @Override
            public void onStart(int phase, String path, long size) {
            }
        };

        uploads.add(uploadObj);
        AuthGatewayFactory.create().upload(uploadObj);
    }

    @Override
    public void cancelAllUploads() {
        // Each tracked upload is cancelled, including any that already finished, and then the list
        // is emptied so a later call does not cancel them again.
        for (UploadObj uploadObj : uploads) {
            uploadObj.cancel();
        }
        uploads.clear();
    }

    @Override
    public Observable queryResource(String keyType, String value) {
        // Calls saveExtra on SaveExtraApi with the key type and value on the new API host, with
        // applySchedulersCompat threading applied to the returned Observable.
        return RxSchedulers.applySchedulersCompat(
                RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                        .getService(SaveExtraApi.class)
                        .saveExtra(keyType, value)
        );
    }

    @Override
    public void submitHomework(@Nullable String parentId,
                                    @NonNull String title,
                                    boolean isSubmitToPractice,
                                    final @NonNull SuccessCallback2<ApiHomeworkSave> callback) {

        // 保存 homework
        final ApiHomeworkSave obj = new ApiHomeworkSave();
        obj.parentId = parentId;
        // Status 0, with no homeworkId, speakerNum or resource bindings set here: only the parent,
        // title, type and practice flag are sent.
        obj.submitStatus = 0;

        HomeworkData homeworkData = new HomeworkData();
        homeworkData.title = title;
        homeworkData.type = String.valueOf(11);
        obj.homeworkData = homeworkData;

        obj.videoSource = "1";
        obj.isSubmitToPractice = isSubmitToPractice;

        ApiAgent.request(obj.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void end() {
                CallbackUtils.endCallback(callback);
            }

            @Override
            public void success(String errorCode, String message, ApiObj api) {
                CallbackUtils.successCallback(obj, callback);
            }

            @Override
            public void failure(String errorCode, String message, String data) {
                CallbackUtils.failCallback(errorCode, message, callback);
            }
        });
    }
}
