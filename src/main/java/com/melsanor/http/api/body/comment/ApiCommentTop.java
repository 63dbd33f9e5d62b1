package com.melsanor.http.api.body.comment;

import java.util.List;
import java.util.Map;

public class ApiCommentTop {
    public String comment_id;
    public String is_top;
    public String query_opt_id;
    public void buildApiObj() {
        
    }
}
