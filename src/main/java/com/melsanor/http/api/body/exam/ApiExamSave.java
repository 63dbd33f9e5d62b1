package com.melsanor.http.api.body.exam;

import java.util.List;
import java.util.Map;

public class ApiExamSave {
    public String force;
    public String groupId;
    public String result;
    public String sessionData;
    public String sessionId;
    public void buildApiObj() {
        
    }
}
