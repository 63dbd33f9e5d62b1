package com.melsanor.http.api.body.exam;

import java.util.List;
import java.util.Map;

public class ApiExamQuestionDel {
    public String force;
    public String groupId;
    public String questionId;
    public String sessionId;
    public void buildApiObj() {
        
    }
}
