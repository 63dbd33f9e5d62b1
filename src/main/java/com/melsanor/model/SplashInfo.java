/*
 * Response model for the splash screen, with Gson mapping the four keys onto fields, plus a
 * Retrofit service whose call is made against the HostUtil.HOST_API_NEW host.
 */
package com.melsanor.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * 启动页
 */
public class SplashInfo {
    @SerializedName("welcome_img")
    public String splashImg;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_count")
    public String leanerCount;

    @SerializedName("learning_time")
    public String learningTime;

    /**
     * The GET path is relative and is resolved against the base host given to RetrofitClient.
     */
    public interface SplashInfoApiService {
        @GET("v1/user/splash-screen")
        Observable<SplashInfo> getSplashInfo();
    }

    /**
     * Returns a fresh Observable; Retrofit sends the request only when it is subscribed.
     */
    public static Observable<SplashInfo> getSplashInfo() {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(SplashInfoApiService.class).getSplashInfo();
    }
}
