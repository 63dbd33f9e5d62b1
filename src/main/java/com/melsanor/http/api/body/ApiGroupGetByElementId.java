package com.melsanor.http.api.body;

import com.melsanor.model.GroupInfo;

import java.util.List;
import java.util.Map;

public class ApiGroupGetByElementId {
    public String elementId;
    public GroupInfo groupInfo;
    public void buildApiObj() {
        
    }
}
