package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiAiFeedbackTemplateDelete {
    public String id;
    public void buildApiObj() {
        
    }
}
