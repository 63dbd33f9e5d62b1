package com.melsanor.http.api.body.clazz;

import java.util.List;
import java.util.Map;

public class ApiClazzTop {
    public String clazz_id;
    public String top;
    public void buildApiObj() {
        
    }
}
