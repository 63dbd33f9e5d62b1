package com.melsanor.http.api.body.group;

import java.util.List;
import java.util.Map;

public class ApiGroupNoticeSet {
    public String objId;
    public String objType;
    public boolean openNotice;
    public void buildApiObj() {
        
    }
}
