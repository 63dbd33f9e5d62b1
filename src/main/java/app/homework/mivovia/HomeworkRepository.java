/*
 * Carries out the homework actions of HomeworkAiSubmitView: saving or submitting a homework
 * record, uploading video, cover and other files, saving an uploaded image as a resource, and
 * sending or querying AI score data. Most server calls go through ApiAgent with an ApiCallback
 * whose start, end, success and failure hooks hand results to the caller's callback through
 * CallbackUtils. The two score queries instead return Retrofit Observables wrapped by RxSchedulers
 * for the caller to subscribe to. Each upload method builds a FileTypeUploadObj, records it in
 * uploadTasks and enqueues it on the gateway, which lets cancelUpload cancel every upload recorded
 * since the last cancel.
 */
package app.homework.mivovia;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.mvp.CallbackUtils;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import app.source.AuthGatewayFactory;
import io.reactivex.rxjava3.core.Observable;
import app.error.ErrorInfo;

import com.library.util.HostUtil;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.network.helper.PayloadHelper;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.ApiAiPointUpload;
import com.melsanor.http.api.body.ApiAiScore;
import com.melsanor.http.api.body.ApiSubtitlesSave;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.resource.ApiResourceSave;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import tb.ApiRequests;

import tr.UploadListener;

import app.gesture5.GestureScoreApi;
import app.gesture5.GestureScoreRequest;
import app.gesture5.SaveExtraApi;

import selvavex.SelvaVexDimension;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the uploadTasks list; the request methods keep nothing between calls.
 */
public class HomeworkRepository implements HomeworkAiSubmitView {
    /**
     * Each of uploadVideo, uploadFile and uploadCover adds its upload here before enqueueing it.
     * Entries are not removed when an upload finishes; only cancelUpload empties the list, so it
     * grows with every upload until then.
     */
    public final List<UploadObj> uploadTasks = new ArrayList<>();

    /*
     * 提交作业
     * @param title    作业标题
     * @param callback  回调
     */
    @Override
    public void submitHomework(String parentId, String title,String videoSource, boolean isSubmitToPractice, SuccessCallback2 callback) {
        // Builds a save with submitStatus 0 and no homeworkId, unlike saveHomework, which sets
        // both the homeworkId and a status of 1 or 2.
        final ApiHomeworkSave save = new ApiHomeworkSave();
        save.parentId = parentId;
        save.submitStatus = 0;
        HomeworkData data = new HomeworkData();
        save.homeworkData = data;
        data.title = title;
        // String.valueOf(11) gives the type code "11", the same one saveHomework uses.
        data.type = String.valueOf(11);
        save.videoSource = videoSource;
        save.isSubmitToPractice = isSubmitToPractice;

        ApiAgent.request(save.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {

                CallbackUtils.endCallback(callback);
            }

            @Override
            public void success(String key, String msg, ApiObj obj) {
                // On success the caller gets back the request object it built, not data read from
                // the server response.
                CallbackUtils.successCallback(save, callback);
            }


            @Override
            public void failure(String code, String key, String msg) {
                CallbackUtils.failCallback(code, key, callback);
            }
        });

    }

    @Override
    public Observable fetchAiScoreResult(
            String homeworkId,
            String retryCount,
            String score,
            List scoreList) {
        // The four values travel as one GestureScoreRequest, which PayloadHelper turns into a map
        // for requestScore on the HOST_API_NEW host.
        GestureScoreRequest request = new GestureScoreRequest(homeworkId, retryCount, score, scoreList);
        return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(GestureScoreApi.class)
                .requestScore(PayloadHelper.toMap(request)));
    }

    @Override
    public void bindResource(String homeworkId, String log, SuccessCallback2 callback2) {

        // Sends an ApiAiPointUpload carrying only homeworkId and log.
        ApiAiPointUpload upload = new ApiAiPointUpload();
        upload.homeworkId = homeworkId;
        upload.log = log;

        ApiAgent.request(upload.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                CallbackUtils.endCallback(callback2);
            }

            @Override
            public void failure(String code, String key, String msg) {
                CallbackUtils.failCallback(code, key, callback2);
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                // Success hands null to the callback, so there is no result to read.
                CallbackUtils.successCallback(null, callback2);
            }

            @Override
            public void onToast(int errCode, String msg) {
            }
        });
    }

    @Override
    public void saveHomework(
            String parentId,
            String homeworkId,
            String resourceId,
            String coverResourceId,
            String title,
            String videoSource,
            boolean isSave,
            boolean isSubmitToPractice,
            SuccessCallback2 callback) {
        // Binds the video resource to the homework: parent_type "5", resource_type 1, and a
        // single-element id list built from resourceId.
        final ApiResourceBindUpd bindUpd = new ApiResourceBindUpd();
        bindUpd.parent_id = homeworkId;
        bindUpd.parent_type = "5";
        bindUpd.resource_type = 1;
        List<String> resourceIEs = new ArrayList<>();
        resourceIEs.add(resourceId);
        bindUpd.bind_resource_ids = resourceIEs;

        ApiResourceBindUpd bindUpdCover = null;
        // The cover binding is built only when coverResourceId is neither null nor empty, so a
        // missing cover never yields an empty bind request.
        if (!TextUtils.isEmpty(coverResourceId)) {
            bindUpdCover = new ApiResourceBindUpd();
            bindUpdCover.parent_id = homeworkId;
            bindUpdCover.parent_type = "5";
            bindUpdCover.resource_type = 6;
            List<String> coverResourceIEs = new ArrayList<>();
            coverResourceIEs.add(coverResourceId);

            bindUpdCover.bind_resource_ids = coverResourceIEs;
        }

        final ApiHomeworkSave save = new ApiHomeworkSave();
        save.parentId = parentId;
        save.homeworkId = homeworkId;
        // submitStatus is 2 when isSave is true and 1 otherwise; for example, saveHomework(...,
        // isSave=true, ...) sends status 2.
        save.submitStatus = isSave ? 2 : 1;
        HomeworkData data = new HomeworkData();
        save.homeworkData = data;
        data.title = title;
        data.type = String.valueOf(11);
        // request_id is read from ApiRequests.sessionId at the moment of the call.
        save.request_id = ApiRequests.sessionId;
        save.videoSource = videoSource;
        save.isSubmitToPractice = isSubmitToPractice;

        // The batch order is the video bind, then the optional cover bind, then the homework save,
        // so the list has two or three entries depending on coverResourceId.
        List<ApiObj> list = new ArrayList<>();

        list.add(bindUpd.buildApiObj());
        if (bindUpdCover != null) {
            list.add(bindUpdCover.buildApiObj());
        }
        list.add(save.buildApiObj());
        ApiAgent.requestList(true, list, new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                CallbackUtils.endCallback(callback);
            }

            @Override
            public void failure(String code, String key, String msg) {
                CallbackUtils.failCallback(code, key, callback);
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                // As in submitHomework, success returns the request object save itself to the
                // caller.
                CallbackUtils.successCallback(save, callback);
            }

            @Override
            public void onToast(int errCode, String msg) {
                // A toast with error code 90014 is dropped; every other code goes to the base
                // onToast.
                if (errCode == 90014) {
                    return;
                } else {
                    super.onToast(errCode, msg);
                }
            }
        });
    }

    @Override
    public void uploadVideo(String filePath, StatsCallback callback) {
        // Reports an error and then ends the callback. With a null callback, errors are dropped
        // without any notice.
        Consumer<ErrorInfo> errorConsumer = error -> {
            if (callback != null) {
                callback.onError(error.errorCode, error.errorMsg);
                callback.end();
            }
        };

        // Checks run before any upload object exists: an empty path or a file that does not exist
        // fails with code "0" and returns.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            errorConsumer.accept(new ErrorInfo("0", "filePath not exists"));
            return;
        }
        // Teacher.newInstance() must be non-null before an upload is built with
        // UserConfig.getTeacherId().
        if (Teacher.newInstance() == null) {
            errorConsumer.accept(new ErrorInfo("0", "teacher is empty"));
            return;
        }

        // Upload type 3 marks the video upload. fileSize is read once here so that every stats
        // report sends the same size.
        UploadObj uploadObj = new FileTypeUploadObj(3, filePath, UserConfig.getTeacherId());
        final long fileSize = uploadObj.getRequestUploadObj().file_size;

        uploadObj.uploadListener = new UploadListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String key, String msg) {
                // On success the server key and message from the uploader are passed on with
                // filePath, and reportAndEnd closes the callback.
                CallbackUtils.reportAndEnd(filePath, key, msg, callback);
            }

            @Override
            public void onStart(int phase, String path, long size) {
            }

            @Override
            public void onProgress(int process, String filePath, int percent) {
            }

            // Each stats event is forwarded with its numeric code turned into a string and the
            // fileSize captured above.
            public void onStats(int code, String msg, int times) {
                CallbackUtils.reportStats(String.valueOf(code), msg, times, fileSize, callback);
            }

            @Override
            public void onFailure(int code, String key, String msg) {
                // The error code reported is the uploader's key string; the int code is not passed
                // on.
                errorConsumer.accept(new ErrorInfo(key, "uploadVideo onFailure:" + msg));
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObj, String resourceId, String jsonResult, ResourceObj resourceObj) {
                // Only the video upload logs its resource, as VideoExerciseUpload, using the id
                // from resourceObj.
                ResourceLog.logUpload(ResourceLog.ResourceLogType.VideoExerciseUpload, 1, resourceObj.resourceId, jsonResult);

            }
        };
        // The task is recorded before it is enqueued, so cancelUpload can reach it even before it
        // starts.
        uploadTasks.add(uploadObj);
        AuthGatewayFactory.create().enqueue(uploadObj);

    }

    @Override
    public void uploadFile(String filePath, StatsCallback callback) {
        Consumer<ErrorInfo> errorConsumer = error -> {
            if (callback != null) {
                callback.onError(error.errorCode, error.errorMsg);
                callback.end();
            }
        };
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            errorConsumer.accept(new ErrorInfo("0", "filePath not exists"));
            return;
        }
        if (Teacher.newInstance() == null) {
            errorConsumer.accept(new ErrorInfo("0", "teacher is empty"));
            return;
        }

        // Same checks and setup as uploadVideo, but with upload type 1.
        FileTypeUploadObj uploadObj = new FileTypeUploadObj(1, filePath, UserConfig.getTeacherId());
        final long fileSize = uploadObj.getRequestUploadObj().file_size;
        uploadObj.uploadListener = new UploadListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String key, String msg) {
                // Success does not end the callback here. It chains into saveCoverResource, which
                // ends it only after the resource save answers.
                saveCoverResource(filePath, uploadObj, callback);
            }

            @Override
            public void onStart(int phase, String path, long size) {
            }

            @Override
            public void onProgress(int process, String filePath, int percent) {
            }

            public void onStats(int code, String msg, int times) {
                CallbackUtils.reportStats(String.valueOf(code), msg, times, fileSize, callback);
            }

            @Override
            public void onFailure(int code, String key, String msg) {
                // The failure message carries the prefix "uploadCover onFailure:", so it cannot be
                // told apart by that text from uploadCover's own failures.
                errorConsumer.accept(new ErrorInfo(key, "uploadCover onFailure:" + msg));
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObj, String resourceId, String jsonResult, ResourceObj resourceObj) {

            }
        };

        uploadTasks.add(uploadObj);
        AuthGatewayFactory.create().enqueue(uploadObj);

    }


    @Override
    public void resetHomework(String parent_id, String subtitles) {

        // Sends parent_id and subtitles as an ApiSubtitlesSave. Every callback hook below is
        // empty, so the caller learns nothing about success or failure.
        ApiSubtitlesSave save = new ApiSubtitlesSave();
        save.parent_id = parent_id;
        save.subtitles = subtitles;

        ApiAgent.request(save.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
            }

            @Override
            public void failure(String code, String key, String msg) {
            }

            @Override
            public void onToast(int errCode, String msg) {
            }
        });

    }

    /**
     * 取消上传
     */
    @Override
    public void cancelUpload() {
        // Cancels each recorded upload, including ones that have already finished, since finished
        // tasks stay in the list.
        for (UploadObj uploadObj : uploadTasks) {
            uploadObj.cancel();
        }
        // Clearing the list afterwards keeps a later call from cancelling the same objects again.
        uploadTasks.clear();
    }

    @Override
    public void uploadCover(String filePath, StatsCallback callback) {
        Consumer<ErrorInfo> errorConsumer = error -> {
            if (callback != null) {
                callback.onError(error.errorCode, error.errorMsg);
                callback.end();
            }

        };
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            errorConsumer.accept(new ErrorInfo("0", "filePath not exists"));
            return;
        }
        // Same teacher check as the other upload methods, written as an if/else. A null teacher
        // reaches the "teacher is empty" error in the else branch.
        if (Teacher.newInstance() != null) {

            // Upload type 9 is used for this upload.
            FileTypeUploadObj uploadObj = new FileTypeUploadObj(9, filePath, UserConfig.getTeacherId());
            final long fileSize = uploadObj.getRequestUploadObj().file_size;


            uploadObj.uploadListener = new UploadListener() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String key, String msg) {
                    // Unlike uploadVideo, the key reported on success is the resource path from
                    // the request upload object, not the key the uploader passed in.
                    CallbackUtils.reportAndEnd(filePath, uploadObj.getRequestUploadObj().getResourcePath(), msg, callback);
                }

                @Override
                public void onStart(int phase, String path, long size) {
                }

                @Override
                public void onProgress(int process, String filePath, int percent) {
                }

                public void onStats(int code, String msg, int times) {
                    CallbackUtils.reportStats(String.valueOf(code), msg, times, fileSize, callback);
                }

                @Override
                public void onFailure(int code, String key, String msg) {
                    // Failures here are labelled "uploadAILog onFailure:".
                    errorConsumer.accept(new ErrorInfo(key, "uploadAILog onFailure:" + msg));
                }

                @Override
                public void onResourceUploaded(UploadObj uploadObj, String resourceId, String jsonResult, ResourceObj resourceObj) {

                }
            };
            uploadTasks.add(uploadObj);
            AuthGatewayFactory.create().enqueue(uploadObj);
        } else {
            errorConsumer.accept(new ErrorInfo("0", "teacher is empty"));
        }
    }

    @Override
    public Observable queryAiScore(String parentId, String homeworkId) {

        // Returns the Observable from SaveExtraApi.queryAiScore for parentId and homeworkId on the
        // HOST_API_NEW host.
        return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(SaveExtraApi.class)
                .queryAiScore(parentId, homeworkId));
    }

    /**
     * Runs after a successful upload in uploadFile. It saves the uploaded file's path as an image
     * resource and reports the new resource id through the StatsCallback.
     */
    public final void saveCoverResource(String filePath, UploadObj uploadObj, StatsCallback callback) {

        Consumer<ErrorInfo> errorConsumer = error -> {
            if (callback != null) {
                callback.onError(error.errorCode, error.errorMsg);
                callback.end();
            }
        };
        // resource_type is 6, and url is the path recorded on the finished upload's request
        // object.
        final ResourceImageBean resourceIE = new ResourceImageBean();
        resourceIE.resource_type = 6;
        resourceIE.url = uploadObj.getRequestUploadObj().getResourcePath();
        final ApiResourceSave api = new ApiResourceSave();
        final List<ResourceBaseBean> resourceIEs = new ArrayList<>();
        resourceIEs.add(resourceIE);
        api.resourceItems = resourceIEs;
        // end() below is empty, so the callback is closed only by errorConsumer or by reportAndEnd
        // in success.
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void failure(String code, String key, String msg) {
                // On failure the server key is used as the error message, paired with the code.
                errorConsumer.accept(new ErrorInfo(code, key));
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                // The id is read from the same bean that was put in the request. Nothing in this
                // method sets resource_id, so it is non-empty only if the request fills it in on
                // that object.
                final String resource_cover_id = resourceIEs.isEmpty() ? null : resourceIEs.get(0).resource_id;
                if (!resourceIEs.isEmpty()) {
                    if (TextUtils.isEmpty(resource_cover_id)) {
                        // A success whose first item has no resource_id is still reported as an
                        // error to the caller.
                        errorConsumer.accept(new ErrorInfo(code, "resource_cover_id isEmpty"));
                    } else {
                        // reportAndEnd passes filePath, the new cover id and an empty message,
                        // then ends the callback.
                        CallbackUtils.reportAndEnd(filePath, resource_cover_id, "", callback);
                    }
                } else {
                    errorConsumer.accept(new ErrorInfo(code, "resourceItems isEmpty"));
                }
            }

            @Override
            public void onToast(int errCode, String msg) {

            }
        });
    }

    @Override
    public void submitAiHomework(String homeworkId, String retry_count, ArrayList aiLabel, HomeworkAiScore score, String audioToText,
                                 boolean aiCheck, String key, String contentType, long fileSize, int fileDuration, SuccessCallback2 SuccessCallback) {

        // Copies the retry count, AI labels, score, transcript text and aiCheck flag into one
        // ApiAiScore request.
        ApiAiScore save = new ApiAiScore();
        save.homeworkId = homeworkId;
        save.retry_count = retry_count;
        save.ai_label = aiLabel;
        save.score = score;
        save.audioToText = audioToText;
        save.aiCheck = aiCheck;
        // The file key, content type, size and duration are grouped into a SelvaVexDimension on
        // the same request.
        save.selvaVexDimension = new SelvaVexDimension(
                key,
                contentType,
                fileSize,
                fileDuration);

        ApiAgent.request(save.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {

                CallbackUtils.endCallback(SuccessCallback);
            }

            // The callback's key parameter hides the outer key argument, but neither is used
            // inside this method.
            @Override
            public void success(String key, String msg, ApiObj obj) {
                // Success hands null to the callback, as bindResource does.
                CallbackUtils.successCallback(null, SuccessCallback);
            }


            @Override
            public void failure(String code, String key, String msg) {
                CallbackUtils.failCallback(code, key, SuccessCallback);
            }
        });

    }
}
