package com.melsanor.http.api.body;

import com.melsanor.bean.ElementBean;

import java.util.List;
import java.util.Map;

public class ApiKeywordsSave {
    public String keywordTagList;
    public String parentId;
    public String parentType;
    public void buildApiObj() {
        
    }
    public void setElement(ElementBean a0) {
        
    }
}
