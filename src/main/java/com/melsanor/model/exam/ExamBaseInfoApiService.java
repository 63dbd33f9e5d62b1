package com.melsanor.model.exam;

import lw.ApiCall;

import sz.GetRequest;
import sz.Query;

public interface ExamBaseInfoApiService {

    /**
     * Base info for one exam session; sessionId is sent as the session_id query parameter.
     */
    @GetRequest("session/getsessionbaseinfo")
    ApiCall<ExamBaseInfo> getBaseInfo(@Query("session_id") String sessionId);
}
