package com.melsanor.http.api.body.comment;

import java.util.List;
import java.util.Map;

public class ApiCommentSave {
    public String comment;
    public String comment_parent_id;
    public String is_anonymous;
    public String newCommentId;
    public String parent_id;
    public String question_id;
    public String show_parent_id;
    public String subject_id;
    public String subject_type;
    public void buildApiObj() {
        
    }
}
