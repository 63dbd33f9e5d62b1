package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiComment {
    public String comment;
    public String comment_parent_id;
    public String comment_type;
    public String parent_id;
    public String parent_type;
    public String show_parent_id;
    public void buildApiObj() {
        
    }
}
