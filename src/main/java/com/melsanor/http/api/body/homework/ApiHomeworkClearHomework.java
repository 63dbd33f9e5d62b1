package com.melsanor.http.api.body.homework;

import java.util.List;
import java.util.Map;

public class ApiHomeworkClearHomework {
    public String element_id;
    public void buildApiObj() {
        
    }
}
