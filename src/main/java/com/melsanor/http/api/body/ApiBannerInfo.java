package com.melsanor.http.api.body;

import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiBannerInfo {
    public String element_id;
    public String question_id;
    public int result_comment_audit_count;
    public int result_comment_normal_count;
    public String result_comment_shield_count;
    public String result_comment_total_normal_count;
    public String session_comment_like_count;
    public String session_participator_count;
    public ApiObj buildApiObj() {
        return null;
    }
}
