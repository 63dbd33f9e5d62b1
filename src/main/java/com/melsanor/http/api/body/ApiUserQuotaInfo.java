package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiUserQuotaInfo {
    public String quota;
    public void buildApiObj() {
        
    }
}
