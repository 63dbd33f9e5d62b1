package com.melsanor.http.api.body.template;

import java.util.List;
import java.util.Map;

public class ApiTemplateDelete {
    public String id;
    public boolean isTemplate;
    public void buildApiObj() {
        
    }
}
