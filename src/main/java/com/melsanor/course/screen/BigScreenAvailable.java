/*
 * Carries the server's answer on whether a group may be shown on a big screen, and offers one
 * static call that builds a request for it through a Retrofit service on the API host and returns
 * an Observable with that answer.
 */
package com.melsanor.course.screen;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class BigScreenAvailable implements Serializable {

    /**
     * The JSON key available_status fills this field; if the key is missing, Gson leaves it at its
     * default of false.
     */
    @SerializedName("available_status")
    public boolean available;
    /**
     * The current time in milliseconds is sent as the t query parameter, so two calls in different
     * milliseconds never produce the same request URL.
     */
    public static Observable<BigScreenAvailable> getState(String groupId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API)
                    .getService(BigScreenApi.class).fetchAvailability(System.currentTimeMillis(),groupId);
    }

    public interface BigScreenApi {
        @GET(value = "group/bigscreenavailable")
        Observable<BigScreenAvailable> fetchAvailability(@Query("t") long timestamp,
                                                @Query("group_id") String groupId);
    }
}
