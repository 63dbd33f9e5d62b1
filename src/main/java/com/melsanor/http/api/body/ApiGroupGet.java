package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiGroupGet {
    public String groupId;
    public String groupInfo;
    public String isTeacher;
    public void buildApiObj() {
        
    }
}
