/*
 * Maps one AI-recommended course from JSON with Gson, including the learning state inherited from
 * its parent bean. A static fetch builds a Retrofit service on the new API host and requests one
 * page of these items. The section model calls the fetch and keeps the returned list, and item
 * views read these fields for display and navigation.
 */
package com.melsanor.homepage.homepage.component.airecommendgroup.model;

import androidx.annotation.Keep;

import com.component.homepage.bean.HomePageLearningState;
import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageAiRecommendGroup extends HomePageLearningState implements Serializable {

    @SerializedName("type")
    public int type;
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("head_img")
    public String headImg;
    @SerializedName("session_num")
    public int sessionNum;
    @SerializedName("participate_num")
    public int participateNum;
    @SerializedName("share_url")
    public String shareUrl;
    /**
     * Gson binds by the annotated key, so the field can be renamed without changing which JSON
     * value fills it.
     */
    @SerializedName("_rec_by_channel")
    public int recommendedReason;


    public static Observable<PageResult<HomePageAiRecommendGroup>> getHomePageAiRecommendGroup(int page, int size) {
        // The current time in milliseconds goes out as query "t", so repeated requests for the
        // same page and size still carry differing URLs.
        return ((AiRecommendService) RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(AiRecommendService.class))
                .fetchCourseList(System.currentTimeMillis(), page, size);
    }


    public interface AiRecommendService {
        @GET("v1/ai-recommend/get-index-course-list")
        Observable<PageResult<HomePageAiRecommendGroup>> fetchCourseList(
                @Query("t") long time,
                @Query("page") int page,
                @Query("size") int size
        );
    }
}
