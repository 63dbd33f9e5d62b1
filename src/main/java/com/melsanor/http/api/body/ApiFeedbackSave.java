package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiFeedbackSave {
    public String type;
    public void buildApiObj() {
        
    }
}
