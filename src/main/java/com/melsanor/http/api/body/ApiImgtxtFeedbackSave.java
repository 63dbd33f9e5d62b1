package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiImgtxtFeedbackSave {
    public String elementId;
    public String feedbackId;
    public String graffitiType;
    public String homeworkId;
    public String resourceData;
    public void buildApiObj() {
        
    }
}
