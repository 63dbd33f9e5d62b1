/*
 * Client for the recommend module. It calls the same GET homepage/gethomepageinfo endpoint as
 * programs but passes module_id instead of program_id, and Retrofit decodes the body straight into
 * PageResult<HomePageInfo>. The class adds no fields of its own.
 */
package com.melsanor.homepage.homepage.component.recommend.model;

import androidx.annotation.Keep;

import com.library.util.HostUtil;
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页推荐内容
 */
@Keep
public class HomePageRecommend extends HomePageInfo {

  public static Observable<PageResult<HomePageInfo>> getHomePageRecommend(int type, String moduleId, int page, int size) {
    RecommendApi service = RetrofitClient.getInstance(HostUtil.HOST_API).getService(RecommendApi.class);
    // The Observable is returned unsubscribed, so the caller chooses the threads and decides when
    // the request runs.
    return service.fetchRecommends(type, moduleId, page, size);
  }

  public interface RecommendApi {

    /**
     * 获取模块信息
     */
    @GET("homepage/gethomepageinfo")
    Observable<PageResult<HomePageInfo>> fetchRecommends(@Query("type") int type,
                                                @Query("module_id") String moduleId,
                                                @Query("page") int page,
                                                @Query("size") int size);

  }

}
