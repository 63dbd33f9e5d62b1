package com.melsanor.course.detail.sessionlist;

import app.homework.result.b_2;

import lw.e;

import sz.c_2;
import sz.f;
import sz.o_2;
import sz.t_2;

/**
 * Both calls key on session_ids; the status query uses the v1 exam path.
 */
public interface SessionAiApi {

    @sz.e
    @o_2("v1/session/ai-subtitle")
    e<b_2> postAiSubtitle(@c_2("session_ids") String session);

    /**
     * 获取资源的状态
     */
    @f("v1/exam/session-status")
    e<b_2> getSessionStatus(@t_2("session_ids") String session);
}
