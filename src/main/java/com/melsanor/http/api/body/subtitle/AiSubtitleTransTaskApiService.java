package com.melsanor.http.api.body.subtitle;

import io.reactivex.rxjava3.core.Observable;
import app.homework.result.ResponseBodyWrapper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 获取发布互动课堂AI生成字幕以及字幕翻译
 */
public interface AiSubtitleTransTaskApiService {
    /**
     * 发布互动课堂AI生成字幕以及字幕翻译
     */
    @FormUrlEncoded
    @POST("v1/session/ai-subtitle-trans-task")
    Observable<ResponseBodyWrapper> aiSubtitleTransTask(@Field("session_id") String sessionId, @Field("trans_lang") String transLang);

}
