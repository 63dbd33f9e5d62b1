package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiAiFeedbackTemplateSave {
    public String template;
    public void buildApiObj() {
        
    }
}
