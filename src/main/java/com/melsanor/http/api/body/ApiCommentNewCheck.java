package com.melsanor.http.api.body;

import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiCommentNewCheck {
    public String commentVersion;
    public String questionId;
    public String subjectId;
    public String subjectType;
    public ApiObj buildApiObj() {
        return null;
    }
}
