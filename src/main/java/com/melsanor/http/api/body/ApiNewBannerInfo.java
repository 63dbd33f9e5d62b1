package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiNewBannerInfo {
    public String parent_id;
    public String parent_type;
    public String subject_id;
    public String subject_type;
    public String total_normal_count;
    public void buildApiObj() {
        
    }
}
