/*
 * Gson response for the task list endpoint on the HOST_API host. It carries the pending-count
 * block, one page of tasks and the URL of the full task page, plus the Retrofit call that fetches
 * them.
 */
package com.melsanor.homepage.homepage.component.task.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageTaskWrap {
    /**
     * 任务数据总数据
     * task/myassignmentlist
     */
    @SerializedName(value = "data_count")
    public HomePageTaskCount dataCount;

    public List<HomePageTask> list;

    /**
     * 任务页全地址
     */
    @SerializedName(value = "my_task_url")
    public String myTaskUrl;

    /**
     *
     * @param learnStatus 学习状态
     * @param from 来源
     * @param page 页码
     * @param size 页面大小
     * @param showEvaluationTask 是否显示测评
     */
    public static Observable<HomePageTaskWrap> getHomePageTaskWrap(
            int learnStatus, int from, int page, int size, int showEvaluationTask) {
        // Uses HOST_API, not the HOST_API_NEW host used by the notice and count requests. The
        // returned Observable is cold and has no scheduler.
        return RetrofitClient.getInstance(HostUtil.HOST_API)
                .getService(HomePageTaskWrapApi.class)
                .fetchTaskWrap(learnStatus, from, page, size, showEvaluationTask)
                ;
    }

    public interface HomePageTaskWrapApi {
        /**
         * Each method parameter becomes a query parameter. showEvaluationTask is sent under the
         * name show_assessment.
         */
        @GET("task/myassignmentlist")
        Observable<HomePageTaskWrap> fetchTaskWrap(
                @Query("learn_status") int learnStatus,
                @Query("from") int from,
                @Query("page") int page,
                @Query("size") int size,
                @Query("show_assessment") int showEvaluationTask
        );
    }

    /**
     * A nested static class, so Gson can create it without an outer HomePageTaskWrap instance.
     */
    @Keep
    public static class HomePageTaskCount {

        /**
         * 待学任务总个数
         */
        @SerializedName(value = "uncomplete_num")
        public int unCompleteNum;
    }

}
