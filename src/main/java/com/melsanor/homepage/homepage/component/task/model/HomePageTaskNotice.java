/*
 * Gson response model for a task notice, together with the Retrofit call that fetches it. The
 * notice endpoint sits on the HOST_API_NEW host.
 */
package com.melsanor.homepage.homepage.component.task.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageTaskNotice extends HomePageTaskParent {
    /**
     * Gson sets this from the JSON boolean. It stays false when the field is absent.
     */
    @SerializedName(value = "is_notice_element_close")
    public boolean isNoticeElementClose;

    /**
     *
     * @param taskType 任务类型
     * @param id 查询参数 id
     */
    public static Observable<HomePageTaskNotice> getHomePageTaskNotice(int taskType, String id) {
        // Builds the request lazily as a Retrofit Observable. Nothing is sent until a caller
        // subscribes, and no scheduler is set here.
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(HomePageTaskNoticeApi.class)
                .fetchNotice(taskType, id)
                ;
    }

    public interface HomePageTaskNoticeApi {

        /**
         * Both arguments are sent as query parameters task_type and id.
         */
        @GET("v1/learningtask/notice")
        Observable<HomePageTaskNotice> fetchNotice(@Query("task_type") int taskType, @Query("id") String id);
    }
}
