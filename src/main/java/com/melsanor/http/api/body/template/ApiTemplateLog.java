package com.melsanor.http.api.body.template;

import java.util.List;
import java.util.Map;

public class ApiTemplateLog {
    public String element_id;
    public String template_id;
    public void buildApiObj() {
        
    }
}
