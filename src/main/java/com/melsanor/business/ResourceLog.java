/*
 * Reports resource uploads and downloads to a remote logging endpoint. logUpload and logDownload
 * each fill one of the two enum categories and leave the other as Null, then sendLog validates the
 * arguments and fires a Retrofit GET in the background without waiting for its outcome. In debug
 * builds bad arguments throw; in other builds an empty id or URL silently drops the log.
 */
package com.melsanor.business;

import android.text.TextUtils;

import com.library.util.AppInfo;
import com.library.util.HostUtil;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public abstract class ResourceLog {

    public enum ResourceLogType {
        /**
         * Null carries a null value, which Retrofit drops from the query, so no log_from is sent.
         */
        Null(null),
        DocumentSessionCreate("DocumentSessionCreate"),
        DocumentExerciseUpload("DocumentExerciseUpload"),
        H5DocumentUpload("H5DocumentUpload"),
        PopupMenuDownload("PopupMenuDownload"),
        BelbeLorExerciseDownload("BelbeLorExerciseDownload"),
        ExerciseExampleUpload("ExerciseExampleUpload"),
        uShowVideoUpload("uShowVideoUpload"),
        VideoClip("VideoClip"),
        VideoSessionCreate("VideoSessionCreate"),
        VideoExerciseUpload("VideoExerciseUpload"),
        SurveyQuestionVideoUpload("SurveyQuestionVideoUpload"),
        ExamQuestionVideoUpload("ExamQuestionVideoUpload"),;

        private final String value;

        ResourceLogType(String value) {
            this.value = value;
        }

        /**
         * Gives the exact string sent as log_from.
         */
        public static String getValue(ResourceLogType resourceOriginType) {
            return resourceOriginType.value;
        }
    }

    public enum ResourceOriginType {
        Null(0),
        SessionList(101),
        SessionDetail(102),
        ExerciseDetail(103),
        MitaRenExercise(104),
        UsePractise(105),
        ;

        private final int value;

        ResourceOriginType(int value) {
            this.value = value;
        }

        public static int getValue(ResourceOriginType resourceOriginType) {
            return resourceOriginType.value;
        }

        /**
         * Linear scan by numeric code; an unknown code such as 999 returns Null instead of
         * throwing.
         */
        public static ResourceOriginType valueOf(int value) {
            for (ResourceOriginType resourceOriginType : ResourceOriginType.values()) {
                if (resourceOriginType.value == value) {
                    return resourceOriginType;
                }
            }
            return Null;
        }
    }

    /**
     * 上传素材记录
     */
    public static void logUpload(ResourceLogType logType,
                                 int resourceType,
                                 String resourceId, String url) {
        // Uploads have no origin, so origin_type is left out of the request.
        sendLog("upload", logType, ResourceOriginType.Null, resourceType, resourceId, url);
    }

    /**
     * 下载素材记录
     */
    public static void logDownload(ResourceOriginType originType,
                                   int resourceType,
                                   String resourceId, String url) {
        // Downloads have no log source, so log_from is left out.
        sendLog("download", ResourceLogType.Null, originType, resourceType, resourceId, url);
    }

    public static void sendLog(String actionType,
                               ResourceLogType logType,
                               ResourceOriginType originType,
                               int resourceType,
                               String resourceId, String url) {
        // Debug builds collect every problem before throwing, e.g. resourceType 0 and an empty url
        // give "resourceType is empty; url is empty; ".
        if (AppInfo.isDebug()) {
            StringBuilder stringBuilder = new StringBuilder();
            if (resourceType == 0) {
                stringBuilder.append("resourceType is empty; ");
            }
            if (TextUtils.isEmpty(resourceId)) {
                stringBuilder.append("resourceId is empty; ");
            }
            if (TextUtils.isEmpty(url)) {
                stringBuilder.append("url is empty; ");
            }
            if (stringBuilder.length() > 0) {
                throw new IllegalArgumentException(stringBuilder.toString());
            }
        }

        // Outside debug, an empty id or URL ends the call with no request, while a resourceType of
        // 0 is still sent.
        if (TextUtils.isEmpty(resourceId) ||
                TextUtils.isEmpty(url)) {
            return;
        }

        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ResourceLogApi.class)
                .addLog(actionType,
                        ResourceLogType.getValue(logType),
                        ResourceOriginType.Null == originType ? null : String.valueOf(ResourceOriginType.getValue(originType)),
                        resourceType, resourceId, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer(), new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        return true;
                    }
                });
    }


    public interface ResourceLogApi {
        /**
         * Every argument is passed as a query parameter on this relative path, resolved against
         * HOST_API_NEW.
         */
        @GET("v1/resource/add-log")
        Observable<ResponseBodyWrapper> addLog(@Query("action_type") String actionType,
                                            @Query("log_from") String logFrom,
                                            @Query("origin_type") String originType,
                                            @Query("resource_type") int resourceType, @Query("resource_id") String resourceId, @Query("file_url") String fileUrl);
    }
}
