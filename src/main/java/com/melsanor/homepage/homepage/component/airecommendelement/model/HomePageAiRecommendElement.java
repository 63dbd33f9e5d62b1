/*
 * Maps one AI-recommended session entry from JSON through its Gson field names, and fetches a page
 * of such entries from the recommendation endpoint. getHomePageAiRecommend builds a Retrofit
 * service for SessionListApi and returns the Observable without subscribing, so callers pick the
 * threads and start the request by subscribing.
 */
package com.melsanor.homepage.homepage.component.airecommendelement.model;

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
public class HomePageAiRecommendElement extends HomePageLearningState implements Serializable {

    @SerializedName("group_info")
    public HomePageAiRecommendElementGroupInfo groupInfo;
    @SerializedName("session_info")
    public HomePageAiRecommendElementSessionInfo sessionInfo;

    /**
     * Passes the current time in milliseconds as the t query parameter, so each call sends a
     * different value; page and size go through unchanged.
     */
    public static Observable<PageResult<HomePageAiRecommendElement>> getHomePageAiRecommend(int page, int size) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(SessionListApi.class)
                .fetchSessionList(System.currentTimeMillis(), page, size);
    }

    public interface SessionListApi {
        @GET("v1/ai-recommend/get-index-session-list")
        Observable<PageResult<HomePageAiRecommendElement>> fetchSessionList(@Query("t") long t, @Query("page") int page, @Query("size") int size);
    }

    @Keep
    public static class HomePageAiRecommendElementGroupInfo implements Serializable {
        public String title;
    }

    @Keep
    public static class HomePageAiRecommendElementSessionInfo implements Serializable {
        /**
         * 内容类型
         */
        public int type;
        public String title;
        @SerializedName("cover_url")
        public String cover;
        @SerializedName("share_url")
        public String shareUrl;
        @SerializedName("session_stat_duration")
        public int duration;
        @SerializedName("session_stat_pages")
        public int pages;
        @SerializedName("session_stat_words")
        public int words;
        public int lock;

        /**
         * Only a lock value of exactly 1 counts as locked. Any other number counts as unlocked,
         * including 0, which is also the value when the field is absent from the JSON.
         */
        public boolean isLocked() {
            return lock == 1;
        }
    }
}
