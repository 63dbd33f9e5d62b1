package com.melsanor.http.api.body.homework;

import java.util.List;
import java.util.Map;

public class ApiHomeworkDelete {
    public String homework_id;
    public boolean isDelState;
    public void buildApiObj() {
        
    }
}
