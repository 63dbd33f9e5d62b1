package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class AnswerExtendObj {
    public String desc;
    public List<String> pic_url;
    public void resultJSONObj() {
        
    }
}
