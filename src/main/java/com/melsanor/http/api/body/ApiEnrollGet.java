package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiEnrollGet {
    public String enroll;
    public String enrollId;
    public void buildApiObj() {
        
    }
}
