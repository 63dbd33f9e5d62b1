/*
 * Gson-mapped response of the home page info endpoint, holding a page_info block and a list of
 * items. The static helper gets a Retrofit service for HostUtil.HOST_API and issues GET
 * homepage/gethomepageinfo with type, program_id, page and size as query parameters. It returns
 * the Observable unsubscribed, so the caller picks the threads.
 */
package com.melsanor.homepage.homepage.component.program.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.widget.recycle.model.PageInfo;

import app.http.callback.RetrofitClient;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageProgram extends HomePageInfo {

    @SerializedName("page_info")
    public PageInfo pageInfo;

    @SerializedName("list")
    public List<HomePageInfo> list;

    public static Observable<HomePageProgram> getHomePageProgram(int type, String programId, int page, int size) {
        // A new service proxy is requested on every call, and nothing is cached here.
        ProgramApi service = RetrofitClient.getInstance(HostUtil.HOST_API).getService(ProgramApi.class);
        return service.fetchPrograms(type, programId, page, size);
    }

    public interface ProgramApi {

        /**
         * 获取模块信息
         */
        @GET("homepage/gethomepageinfo")
        Observable<HomePageProgram> fetchPrograms(@Query("type") int type,
                                         @Query("program_id") String programId,
                                         @Query("page") int page,
                                         @Query("size") int size);

    }

}
