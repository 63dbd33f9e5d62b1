/*
 * Response wrapper for a text section's content, plus the Retrofit call that fetches it:
 * getHomePageTextWrap builds the service for the newer API host and requests content by id,
 * sending nothing until subscribed.
 */
package com.melsanor.homepage.homepage.component.text.model;

import androidx.annotation.Keep;

import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageTextWrap {
    public HomePageText content;

    /**
     * Serializable because the Serializable text section model holds it in a field.
     */
    public static class HomePageText implements Serializable {
        public String title;
        public String desc;
        public String url;
        public String label;
    }

    // LAYER 数据加载 ============

    public interface HomePageTextApi {
        @GET("v1/enterprise/get-index-content")
        Observable<HomePageTextWrap> fetchContent(@Query("id") String id);
    }

    public static Observable<HomePageTextWrap> getHomePageTextWrap(String id) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(HomePageTextApi.class)
                .fetchContent(id);
    }
}
