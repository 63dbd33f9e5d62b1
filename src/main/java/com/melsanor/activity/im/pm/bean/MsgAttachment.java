package com.melsanor.activity.im.pm.bean;

import java.util.List;
import java.util.Map;

public class MsgAttachment {
    public void parse(String a0) {
        
    }
    public void toJson() {
        
    }
}
