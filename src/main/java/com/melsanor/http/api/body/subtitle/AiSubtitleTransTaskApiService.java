package com.melsanor.http.api.body.subtitle;

import app.homework.result.ResponseBodyWrapper;

import sz.c_2;
import sz.e;
import sz.o_2;

/**
 * 获取发布互动课堂AI生成字幕以及字幕翻译
 */
public interface AiSubtitleTransTaskApiService {
    /**
     * 发布互动课堂AI生成字幕以及字幕翻译
     */
    @e
    @o_2("v1/session/ai-subtitle-trans-task")
    lw.e<ResponseBodyWrapper> aiSubtitleTransTask(@c_2("session_id") String sessionId, @c_2("trans_lang") String transLang);

}
