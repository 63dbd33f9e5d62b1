package com.melsanor.course.detail.sessionlist;

import app.homework.result.b_2;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both calls key on session_ids; the status query uses the v1 exam path.
 */
public interface SessionAiApi {

    @sz.e
    @POST("v1/session/ai-subtitle")
    Observable<b_2> postAiSubtitle(@Field("session_ids") String session);

    /**
     * 获取资源的状态
     */
    @GET("v1/exam/session-status")
    Observable<b_2> getSessionStatus(@Query("session_ids") String session);
}
