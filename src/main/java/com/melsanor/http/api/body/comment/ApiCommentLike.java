package com.melsanor.http.api.body.comment;

import java.util.List;
import java.util.Map;

public class ApiCommentLike {
    public String action;
    public String obj_id;
    public String obj_type;
    public String query_opt_id;
    public void buildApiObj() {
        
    }
}
