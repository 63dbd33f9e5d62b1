package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiLiveSummary {
    public String elementId;
    public String summary;
    public void buildApiObj() {
        
    }
}
