package com.melsanor.http.api.body.clazz;

import java.util.List;
import java.util.Map;

public class ApiClazzDelete {
    public String clazz_id;
    public void buildApiObj() {
        
    }
}
