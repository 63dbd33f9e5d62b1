package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiAiPointUpload {
    public String homeworkId;
    public String log;
    public void buildApiObj() {
        
    }
}
