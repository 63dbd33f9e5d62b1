/*
 * Gson model of the signed-cookie credentials the resource auth endpoint returns, plus the
 * Retrofit interface that fetches them. getAuthCookie issues the request; isExpired and expiring
 * compare the server's expiry against the device clock; getCookies exposes the three signed values
 * as a cookie map.
 */
package com.melsanor.business.source.auth;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * AuthCookie
 */
@Keep
public class AuthCookie implements Serializable {

    @SerializedName("expire_time")
    private long expireTime;

    @SerializedName("CloudFront-Key-Pair-Id")
    private String cloudFrontKeyPairId;

    @SerializedName("CloudFront-Policy")
    private String cloudFrontPolicy;

    @SerializedName("CloudFront-Signature")
    private String cloudFrontSignature;

    /**
     * Builds the service on HOST_API_NEW on each call and sends the current millisecond time as
     * the t query parameter.
     */
    public static Observable<AuthCookie> getAuthCookie() {
        AuthCookieApi authCookieApi = RetrofitClient
            .getInstance(HostUtil.HOST_API_NEW)
            .getService(AuthCookieApi.class);
        return authCookieApi.fetchAuthCookie(System.currentTimeMillis());
    }

    public boolean isExpired() {
        // Example: expireTime 1700 means expired once the clock passes 1,700,000 ms.
        return System.currentTimeMillis() > expireTime * 1000L;
    }

    /**
     * expire is a millisecond margin: with expireTime 100 (100,000 ms), clock 95,000 and expire
     * 10,000, 105,000 > 100,000 so it returns true.
     */
    public boolean expiring(long expire) {
        return System.currentTimeMillis() + expire > expireTime * 1000L;
    }

    public Map<String, String> getCookies() {
        // Keys mirror the serialized names; fields missing from the response are put as null
        // values.
        Map<String, String> cookies = new HashMap<>();
        cookies.put("CloudFront-Policy", cloudFrontPolicy);
        cookies.put("CloudFront-Signature", cloudFrontSignature);
        cookies.put("CloudFront-Key-Pair-Id", cloudFrontKeyPairId);
        return cookies;
    }

    public interface AuthCookieApi {

        @GET("v1/resource/auth")
        Observable<AuthCookie> fetchAuthCookie(@Query("t") long time);
    }
}
