package com.melsanor.http.api.body.comment;

import java.util.List;
import java.util.Map;

public class ApiCommentDelete {
    public String comment_ids;
    public String query_opt_id;
    public void buildApiObj() {
        
    }
}
