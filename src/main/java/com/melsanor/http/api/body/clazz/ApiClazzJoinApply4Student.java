package com.melsanor.http.api.body.clazz;

import java.util.List;
import java.util.Map;

public class ApiClazzJoinApply4Student {
    public String class_id;
    public String pass;
    public void buildApiObj() {
        
    }
}
