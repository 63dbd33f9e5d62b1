package com.melsanor.homepage.tabs.component.header.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import reactive.ApiCall;

import request.GetRequest;
import request.QueryParam;

@Keep
public class HeaderInfo {

    @SerializedName("search_placeholder")
    public String searchPlaceholder;

    /**
     * Requests the search_placeholder item with type 2.
     */
    public static ApiCall<HeaderInfo> getHeaderInfo() {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(HeaderInfoApi.class)
                .fetchHeaderInfo("search_placeholder", 2);
    }

    public interface HeaderInfoApi {
        @GetRequest("v1/homepage/get-homestyle-items")
        ApiCall<HeaderInfo> fetchHeaderInfo(@QueryParam("item_key") String itemKey, @QueryParam("type") int type);
    }
}
