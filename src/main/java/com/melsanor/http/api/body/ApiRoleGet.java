package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiRoleGet {
    public String elementId;
    public int isTeacher;
    public void buildApiObj() {
        
    }
}
