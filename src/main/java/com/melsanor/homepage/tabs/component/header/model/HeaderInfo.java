/*
 * Gson-mapped header settings that hold only the search placeholder text, plus the Retrofit call
 * that loads them. getHeaderInfo requests the homestyle item with key search_placeholder and type
 * 2 from the new API host, and the JSON key search_placeholder fills the field.
 */
package com.melsanor.homepage.tabs.component.header.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HeaderInfo {

    @SerializedName("search_placeholder")
    public String searchPlaceholder;

    public static Observable<HeaderInfo> getHeaderInfo() {
        // Returns a cold Observable: the request is sent on each subscription, not when this
        // method is called.
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(HeaderInfoApi.class)
                .fetchHeaderInfo("search_placeholder", 2);
    }

    public interface HeaderInfoApi {
        @GET("v1/homepage/get-homestyle-items")
        Observable<HeaderInfo> fetchHeaderInfo(@Query("item_key") String itemKey, @Query("type") int type);
    }
}
