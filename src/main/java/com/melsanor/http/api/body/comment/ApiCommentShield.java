package com.melsanor.http.api.body.comment;

import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiCommentShield {
    public String comment_ids;
    public String parent_id;
    public String query_opt_id;
    public String status;
    public ApiObj buildApiObj() {
        return null;
    }
}
