/*
 * Gson model for one learning task, plus the Retrofit calls that load a page of them. getTasks
 * first fetches the home style config and takes the show_evaluation_task value of the module with
 * type 6, then requests the assignment list with that value as show_assessment. The same value is
 * stamped onto the returned page, so callers can choose the widget title from it.
 */
package com.melsanor.widget.task;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class LearningTask implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("finish_ratio")
    public String finishRatio;

    @SerializedName("over_due")
    public String overDue;

    @SerializedName("due_time")
    public String dueTime;

    @SerializedName("task_type")
    public int taskType;

    @SerializedName("show_pic")
    public String showPic;

    @SerializedName("assign_url")
    public String assignUrl;

    @SerializedName("expired_access")
    private String expiredAccess;


    /**
     * Anything other than exactly "0", including null, counts as true.
     */
    public boolean expiredAccess() {
        return !"0".equals(expiredAccess);
    }

    public boolean isAssessment() {
        // Type 3 tasks are drawn with the assessment layout in the widget.
        return taskType == 3;
    }


    public static Observable<TaskPage> getTasks(int learnStatus, int from, int page, int size) {
        // onErrorReturnItem sits before flatMap, so only a failed home style call is turned into 0
        // and the list is still requested; a failure of the list call itself reaches the
        // subscriber.
        return RetrofitClient.getInstance(HostUtil.HOST_API).getService(HomestyleApi.class).loadUsingHomestyle("2")
                .map(LearningTask::extractShowAssessment)
                .onErrorReturnItem(0)
                .flatMap(assessment -> RetrofitClient.getInstance(HostUtil.HOST_API).getService(AssignmentApi.class).listAssignments(learnStatus, from, page, size, assessment)
                        .doOnNext(p -> {
                            // The value is copied onto the page after parsing because
                            // showAssessment is transient and never comes from the JSON.
                            if (p != null) {
                                p.showAssessment = assessment;
                            }
                        }));
    }

    /**
     * The first non-null module with type 6 wins; a null response, null modules or no match give
     * 0.
     */
    private static int extractShowAssessment(HomestyleResponse response) {
        if (response != null && response.modules != null) {
            List<HomestyleResponse.HomestyleModule> modules = response.modules;
            for (HomestyleResponse.HomestyleModule m : modules) {
                if (m != null && m.type == MODULE_TYPE_TASK) {
                    return m.showEvaluationTask;
                }
            }
        }
        return 0;
    }

    private static final int MODULE_TYPE_TASK = 6;

    public interface HomestyleApi {

        @GET("homepage/getusinghomestyle")
        Observable<HomestyleResponse> loadUsingHomestyle(@Query("type") String type);
    }

    public static class HomestyleResponse {

        @SerializedName("modules")
        public List<HomestyleModule> modules;

        public static class HomestyleModule {

            @SerializedName("type")
            public int type;

            @SerializedName("show_evaluation_task")
            public int showEvaluationTask;
        }
    }

    public interface AssignmentApi {

        @GET("task/myassignmentlist")
        Observable<TaskPage> listAssignments(
                @Query("learn_status") int learnStatus,
                @Query("from") int from,
                @Query("page") int page,
                @Query("size") int size,
                @Query("show_assessment") int showAssessment
        );
    }

    public static class TaskPage {

        @SerializedName("list")
        public List<LearningTask> list;

        /**
         * transient, so Gson neither reads nor writes it; it is filled only by getTasks.
         */
        public transient int showAssessment;
    }
}
