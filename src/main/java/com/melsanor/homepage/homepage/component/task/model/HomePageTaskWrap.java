package com.melsanor.homepage.homepage.component.task.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.util.List;

import api.ApiCall;

import http.GetRequest;
import http.QueryParam;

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
    public static ApiCall<HomePageTaskWrap> getHomePageTaskWrap(
            int learnStatus, int from, int page, int size, int showEvaluationTask) {
        // The task list uses HOST_API, while the notice and count calls use HOST_API_NEW.
        return RetrofitClient.getInstance(HostUtil.HOST_API)
                .getService(HomePageTaskWrapApi.class)
                .fetchTaskWrap(learnStatus, from, page, size, showEvaluationTask)
                ;
    }

    public interface HomePageTaskWrapApi {
        /**
         * showEvaluationTask is sent unchanged as the "show_assessment" query parameter.
         */
        @GetRequest("task/myassignmentlist")
        ApiCall<HomePageTaskWrap> fetchTaskWrap(
                @QueryParam("learn_status") int learnStatus,
                @QueryParam("from") int from,
                @QueryParam("page") int page,
                @QueryParam("size") int size,
                @QueryParam("show_assessment") int showEvaluationTask
        );
    }

    /**
     * Kept as well, because Gson creates this nested class by reflection.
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
