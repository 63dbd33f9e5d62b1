package com.melsanor.http.api.body.chapter;

import java.util.List;
import java.util.Map;

public class ApiChapterBindSession {
    public String chapter_id;
    public String session_id;
    public String session_index;
    public void buildApiObj() {
        
    }
}
