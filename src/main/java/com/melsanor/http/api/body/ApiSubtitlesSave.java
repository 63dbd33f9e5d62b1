package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiSubtitlesSave {
    public String parent_id;
    public String subtitles;
    public void buildApiObj() {
        
    }
}
