package com.melsanor.http.api.body.chapter;

import java.util.List;
import java.util.Map;

public class ApiChapterDelete {
    public String chapter_id;
    public String group_id;
    public void buildApiObj() {
        
    }
}
