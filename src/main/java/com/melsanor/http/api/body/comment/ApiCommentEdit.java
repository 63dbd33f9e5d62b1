package com.melsanor.http.api.body.comment;

import java.util.List;
import java.util.Map;

public class ApiCommentEdit {
    public String comment;
    public String comment_id;
    public String is_anonymous;
    public String query_opt_id;
    public void buildApiObj() {
        
    }
}
