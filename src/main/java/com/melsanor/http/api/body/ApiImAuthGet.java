package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiImAuthGet {
    public String token;
    public void buildApiObj() {
        
    }
}
