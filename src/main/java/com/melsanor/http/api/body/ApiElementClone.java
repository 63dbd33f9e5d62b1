package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiElementClone {
    public String elementId;
    public String sessionId;
    public void buildApiObj() {
        
    }
}
