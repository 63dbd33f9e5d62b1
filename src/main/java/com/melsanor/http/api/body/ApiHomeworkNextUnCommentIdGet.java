package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiHomeworkNextUnCommentIdGet {
    public String homeworkId;
    public String nextHomeworkId;
    public String searchTags;
    public void buildApiObj() {
        
    }
}
