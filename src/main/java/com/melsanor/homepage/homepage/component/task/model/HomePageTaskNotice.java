package com.melsanor.homepage.homepage.component.task.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import api.ApiCall;

import http.GetRequest;
import http.QueryParam;

@Keep
public class HomePageTaskNotice extends HomePageTaskParent {
    /**
     * Filled by Gson from the notice response.
     */
    @SerializedName(value = "is_notice_element_close")
    public boolean isNoticeElementClose;

    /**
     *
     * @param taskType 任务类型
     * @param id 查询参数 id
     */
    public static ApiCall<HomePageTaskNotice> getHomePageTaskNotice(int taskType, String id) {
        // This call uses HOST_API_NEW, while the task list call uses HOST_API.
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(HomePageTaskNoticeApi.class)
                .fetchNotice(taskType, id)
                ;
    }

    public interface HomePageTaskNoticeApi {

        @GetRequest("v1/learningtask/notice")
        ApiCall<HomePageTaskNotice> fetchNotice(@QueryParam("task_type") int taskType, @QueryParam("id") String id);
    }
}
