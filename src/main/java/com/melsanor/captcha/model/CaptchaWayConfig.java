/*
 * Models the captcha settings the server returns for one scenario and fetches them through
 * Retrofit. fetchConfig builds the API service on the HOST_API_NEW host and calls GET
 * v1/recaptcha/config with the scenario's text. Gson fills the fields below from the JSON
 * response: provider names the channel, and tencent and google hold the settings for each channel.
 */
package com.melsanor.captcha.model;

import app.http.callback.RetrofitClient;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 获取验证码方式的配置
 */
public class CaptchaWayConfig {
    /**
     * The JSON key recaptcha_switch is bound to the field named skip and is kept as raw text.
     */
    @SerializedName("recaptcha_switch")
    public String skip;

    @SerializedName("provider")
    public String provider;

    @SerializedName("tencent")
    public CaptchaWayConfigItem tencent;

    @SerializedName("google")
    public CaptchaWayConfigItem google;

    /**
     请求接口 获取验证码配置
     @param action 验证场景枚举
     */
    public static Observable<CaptchaWayConfig> fetchConfig(CaptchaAction action) {
        CaptchaConfigApi service = RetrofitClient
                .getInstance(HostUtil.HOST_API_NEW)
                .getService(CaptchaConfigApi.class);
        // Retrofit leaves out a @Query parameter whose value is null, so only action is sent; a
        // null action argument throws here because action.text is read.
        return service.getConfig(action.text, null);
    }

    @Override public String toString() {
        return "CaptchaWayConfig{" + "skip='" + skip + '\'' + ", provider='" + provider + '\''
                + ", tencent=" + tencent + ", google=" + google + '}';
    }

    /** 用以获取验证码配置 **/
    public interface CaptchaConfigApi {
        @GET("v1/recaptcha/config")
        Observable<CaptchaWayConfig> getConfig(@Query("action") String action, @Query("type") String type);
    }

    /**
     验证方式的详情配置
     */
    public static class CaptchaWayConfigItem {
        @SerializedName("visible")
        public String visible;
        @SerializedName("invisible")
        public String invisible;
        @SerializedName("android")
        public String android;

        @Override public String toString() {
            return "CaptchaWayConfigItem{" + "visible='" + visible + '\'' + ", invisible='"
                    + invisible + '\'' + ", android='" + android + '\'' + '}';
        }
    }
}
