package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiGroupRoleGet {
    public String id;
    public void buildApiObj() {
        
    }
    public boolean isTeacher() {
        return false;
    }
}
