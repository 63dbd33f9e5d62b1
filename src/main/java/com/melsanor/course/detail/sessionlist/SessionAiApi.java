/*
 * Declares two session endpoints: a form-encoded POST that requests AI subtitles, and a GET of
 * session status. Both are keyed by one session_ids string.
 */
package com.melsanor.course.detail.sessionlist;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SessionAiApi {

    /**
     * FormUrlEncoded is required here because session_ids travels as a form field in the POST
     * body, not as a query parameter.
     */
    @FormUrlEncoded
    @POST("v1/session/ai-subtitle")
    Observable<ResponseBodyWrapper> postAiSubtitle(@Field("session_ids") String session);

    /**
     * 获取资源的状态
     */
    @GET("v1/exam/session-status")
    Observable<ResponseBodyWrapper> getSessionStatus(@Query("session_ids") String session);
}
